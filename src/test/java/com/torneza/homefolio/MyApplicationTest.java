package com.torneza.homefolio;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 应用由清单启动：MyApplication 建好偏好设置和图片加载器
 */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

	@Test
	public void applicationStartsFromManifest() {
		MyApplication app = MyApplication.getInstance();
		assertSame(RuntimeEnvironment.getApplication(), app);
		assertNotNull(app.sharedPreferencesFactory);
		assertTrue(app.imageLoader.isInited());
		assertNotNull(app.imageOptions);
		assertNotNull(app.getLockPatternUtils());
	}
}
