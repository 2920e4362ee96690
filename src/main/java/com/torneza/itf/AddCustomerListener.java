/*
 * A callback interface with one method. Implementers decide what goToAddCustomer does when a
 * caller invokes it.
 */
package com.torneza.itf;

public interface AddCustomerListener {
	public void goToAddCustomer();
}
