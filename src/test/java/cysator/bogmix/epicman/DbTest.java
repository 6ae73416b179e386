/*
 * Checks against the Options table that one default settings row already exists before any
 * activity runs, and that a settings change appends a full row instead of editing the old one.
 */
package cysator.bogmix.epicman;

import static cysator.bogmix.epicman.Play.rows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DbTest {
	@Test
	public void optionsStartWithOneDefaultRowAndEveryChangeAddsTheCurrentOne() throws Exception {
		assertEquals(1, rows().size());
		assertArrayEquals(new String[] { "1", "1", "1", "1", "0" }, rows().get(0));
		final Menu menu = Play.menu();
		Play.tap(menu, Play.field(menu, "VibrationS"));
		assertEquals(2, rows().size());
		// Only column 2, vibration, differs from the default row.
		assertArrayEquals(new String[] { "1", "1", "0", "1", "0" }, rows().get(1));
	}
}
