/*
 * Checks that SDCard.getSDCardPath gives the external storage directory while storage is mounted
 * writable and null when it is mounted read-only, with the state set through Robolectric's shadow.
 */
package com.zaldalor.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SDCardTest {

	@Test
	public void givesTheStorageRootOnlyWhenMountedWritable() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertEquals(Environment.getExternalStorageDirectory().toString(), SDCard.getSDCardPath());
		// Read-only media still has a directory, yet the path must come back null.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
		assertNull(SDCard.getSDCardPath());
	}
}
