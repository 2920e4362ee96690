/*
 * Cookie description; the constructor sets all five fields in the order version, name, value,
 * domain, path.
 */
package com.torneza.structure;

public class CookieInfo {
    public int version;
    public String name;
    public String value;
    public String domain;
    public String path;

    public CookieInfo( int version, String name, String value, String domain, String path ) {
        this.version = version;
        this.name = name;
        this.value = value;
        this.domain = domain;
        this.path = path;
    }
}
