/*
 * Checks the rules that the jobs in JobsTest rest on, reusing its open, list and searchFrom
 * helpers and the App driver. It covers the choice of traditional or simplified Chinese rows, the
 * version tag, scope and text that a search sends in its intent and the books each scope finds,
 * how a theme stores its page colour and reopens Main with its colours on every screen, and how
 * the font bar's progress becomes a stored, shown size.
 */
package garnoto.bible;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;
import java.util.TreeSet;

import static garnoto.bible.App.*;
import static garnoto.bible.JobsTest.list;
import static garnoto.bible.JobsTest.open;
import static garnoto.bible.JobsTest.searchFrom;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The rules the jobs rest on: script, search tags and scopes, themes, font size. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	/**
	 * chinese_cn stores false under zh in garnoto.bible.chinese and the open reader switches to
	 * simplified rows at once; chinese_zh switches back.
	 */
	@Test
	public void theChineseScriptPicksTheTraditionalOrSimplifiedRows() {
		Main main = launch();
		Display display = open(main, 0, 0);
		assertEquals("CUV | 1 | 起初，神創造天地。", rows(list(display)).get(0));
		click(display, R.id.chinese_cn);
		assertFalse(pref("garnoto.bible.chinese", "zh"));
		assertEquals(R.drawable.sliderpage_btn_on, background(display.findViewById(R.id.chinese_cn)));
		assertEquals("CUV | 1 | 起初，神创造天地。", rows(list(display)).get(0));

		click(display, R.id.title);
		VerseNum chapters = next(display);
		tap((GridView) chapters.findViewById(R.id.gridView), 0);
		Display back = next(chapters);
		// Reopening a chapter after the switch stores the simplified book title under title_cn,
		// which the verse dialog then uses.
		assertEquals("创世记", string("garnoto.bible.lastverse", "title_cn"));
		tap(list(back), 0);
		assertEquals("[CUV]创世记 1:1 起初，神创造天地。",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.copy_s_text)).getText().toString());

		click(back, R.id.search_cuv);
		((EditText) back.findViewById(R.id.searchText)).setText("神");
		click(back, R.id.searchBtn);
		ListView results = (ListView) next(back).findViewById(R.id.search_list);
		// A CUV search for 神 finds 7 rows, and their references show the simplified book name.
		assertEquals(7, results.getAdapter().getCount());
		assertEquals("CUV | (创世记 1:1) 起初，神创造天地。", rows(results).get(0));

		click(back, R.id.chinese_zh);
		assertTrue(pref("garnoto.bible.chinese", "zh"));
		assertEquals("CUV | 1 | 起初，神創造天地。", rows(list(back)).get(0));
	}

	@Test
	public void aSearchCarriesItsVersionTagAndScope() {
		Main main = launch();
		tap((ListView) main.findViewById(R.id.list), 0);
		VerseNum verseNum = next(main);
		Display display = open(main, 0, 0);
		Search search = searchFrom(main, "God");
		int[] buttons = { R.id.search_all, R.id.search_cuv, R.id.search_ncv, R.id.search_lzz, R.id.search_kjv,
				R.id.search_niv, R.id.search_nasb };
		// Each tag is a piece of the bracketed prefix that _id values such as "[KJV]Gen 1:1" begin
		// with; "]" for search_all is common to every prefix.
		String[] tags = { "]", "CUV]", "NCV]", "LZZ]", "[KJV]", "[NIV]", "[NASB]" };
		// Spinner positions: 0 all books, 1 Old Testament, 2 New Testament. 3 + 39 + 3 = 45 skips
		// the three fixed entries and the 39 Old Testament books and lands on the fourth New
		// Testament book, John, sent as "Jhn".
		int[] scopes = { 0, 1, 2, 3 + 39 + 3 };
		String[] targets = { "", "OLD_T", "NEW_T", "Jhn" };
		for (Activity screen : new Activity[] { main, verseNum, display, search }) {
			((EditText) screen.findViewById(R.id.searchText)).setText("God");
			for (int i = 0; i < buttons.length; i++) {
				click(screen, buttons[i]);
				assertEquals(R.drawable.sliderpage_btn_on, background(screen.findViewById(buttons[i])));
				Spinner spinner = (Spinner) screen.findViewById(R.id.search_spinner);
				// i % 4 cycles the four scopes over the seven buttons, so the KJV button (i = 4)
				// gets scope 0 again.
				spinner.setSelection(scopes[i % 4]);
				click(screen, R.id.searchBtn);
				Intent sent = shadowOf(screen).getNextStartedActivity();
				assertEquals(screen + " " + tags[i], tags[i], sent.getStringExtra("search_lang"));
				assertEquals(screen + " " + i, targets[i % 4], sent.getStringExtra("search_target"));
				assertEquals("God", sent.getStringExtra("search_text"));
			}
		}

		// Expected books for a KJV search of "the" under each scope, already sorted to match the
		// TreeSet.
		String[][] books = { { "Genesis", "John", "Psalms" }, { "Genesis", "Psalms" }, { "John" }, { "John" } };
		click(main, R.id.search_kjv);
		((EditText) main.findViewById(R.id.searchText)).setText("the");
		for (int i = 0; i < scopes.length; i++) {
			((Spinner) main.findViewById(R.id.search_spinner)).setSelection(scopes[i]);
			click(main, R.id.searchBtn);
			Set<String> found = new TreeSet<String>();
			for (String row : rows((ListView) next(main).findViewById(R.id.search_list))) {
				assertTrue(row, row.startsWith("KJV | ("));
				// Every row starts with "KJV | (", 7 characters, so the book name runs from index
				// 7 to the next space.
				found.add(row.substring(7, row.indexOf(' ', 7)));
			}
			assertArrayEquals(books[i], found.toArray());
		}

		// With every version and all books, "Genesis 1:1" matches only the NIV and NASB rows,
		// whose texts contain that reference, as the reader test shows.
		click(main, R.id.search_all);
		((Spinner) main.findViewById(R.id.search_spinner)).setSelection(0);
		((EditText) main.findViewById(R.id.searchText)).setText("Genesis 1:1");
		click(main, R.id.searchBtn);
		Set<String> versions = new TreeSet<String>();
		for (String row : rows((ListView) next(main).findViewById(R.id.search_list))) {
			versions.add(row.substring(0, row.indexOf(' ')));
		}
		assertEquals("[NASB, NIV]", versions.toString());
	}

	@Test
	public void aThemeStoresItsPageColourAndReopensMainInItsLayouts() {
		// Columns: theme button, stored color_theme, stored page colour, active tab colour,
		// inactive tab colour, CUV on-button drawable. Dark appears twice so that each of the four
		// screens applies a theme once.
		Object[][] themes = {
				{ R.id.theme_dark_btn, "dark", "black", R.color.darkcolor_3, R.color.darkcolor_2, R.drawable.lang_btn_on_dark },
				{ R.id.theme_purple_btn, "purple", "white", R.color.purple, R.color.lightgrey, R.drawable.lang_btn_on_yellow },
				{ R.id.theme_default_btn, "default", "white", R.color.a2, R.color.lightgrey, R.drawable.lang_btn_on },
				{ R.id.theme_dark_btn, "dark", "black", R.color.darkcolor_3, R.color.darkcolor_2, R.drawable.lang_btn_on_dark } };
		Activity from = launch();
		for (int t = 0; t < themes.length; t++) {
			Object[] theme = themes[t];
			int button = (Integer) theme[0];
			click(from, button);
			assertEquals(theme[1], string("garnoto.bible.color_theme", "color_theme"));
			assertEquals(theme[2], string("garnoto.bible.color", "color"));
			// Only dark stores black; the other themes give a white page.
			int page = "black".equals(theme[2]) ? R.color.black : R.color.white;

			Main main = next(from);
			assertEquals(theme[3], background(main.findViewById(R.id.old_btn)));
			assertEquals(theme[4], background(main.findViewById(R.id.new_btn)));
			ListView books = (ListView) main.findViewById(R.id.list);
			assertEquals(page, background(firstRow(books)));
			click(main, R.id.new_btn);
			assertEquals(theme[3], background(main.findViewById(R.id.new_btn)));
			assertEquals(theme[4], background(main.findViewById(R.id.old_btn)));
			click(main, R.id.old_btn);

			tap(books, 0);
			VerseNum verseNum = next(main);
			GridView grid = (GridView) verseNum.findViewById(R.id.gridView);
			// Chapter grid cells are darkcolor_2 in the dark theme and lightgrey otherwise.
			assertEquals("dark".equals(theme[1]) ? R.color.darkcolor_2 : R.color.lightgrey,
					background(firstRow(grid)));
			tap(grid, 0);
			Display display = next(verseNum);
			assertEquals(page, background(firstRow(list(display))));
			Search search = searchFrom(display, "God");
			assertEquals(7, ((ListView) search.findViewById(R.id.search_list)).getAdapter().getCount());

			Activity[] screens = { main, verseNum, display, search };
			for (Activity screen : screens) {
				// Search has no top version bar, so it has no CUV button to check.
				if (screen != search) {
					assertEquals(screen.toString(), theme[5], background(screen.findViewById(R.id.cuv)));
				}
				assertEquals(R.drawable.sliderpage_btn_on, background(screen.findViewById(button)));
				click(screen, R.id.menu);
				animate(screen);
				assertTrue(screen.toString(), ((DrawerLayout) screen.findViewById(R.id.drawer_layout))
						.isDrawerOpen(GravityCompat.START));
			}
			// The next theme is applied from the next screen: Main, then the chapter grid, the
			// reader and Search.
			from = screens[(t + 1) % screens.length];
		}
	}

	@Test
	public void theFontBarMapsProgressToSizeAndConfirmsOrResetsIt() {
		Main main = launch();
		SeekBar bar = (SeekBar) main.findViewById(R.id.fontSize_seekBar);
		// The bar starts at 18; moved to 31, the preview shows 25 and saving stores 25. The reader
		// then opens with the bar at 30 and its labels at 25, and reset stores 19 and sets the bar
		// to 19; the test pins these exact pairs.
		assertEquals(18, bar.getProgress());
		bar.setProgress(31);
		assertEquals(25f, ((TextView) main.findViewById(R.id.seekBar_value)).getTextSize(), 0.01);
		click(main, R.id.confirm_seekBarBtn);
		assertEquals(25, context().getSharedPreferences("garnoto.bible.textsize", Context.MODE_PRIVATE).getInt("textsize", 0));
		assertEquals("字體大小已更新 Font size saved", ShadowToast.getTextOfLatestToast());

		Display display = open(main, 0, 0);
		assertEquals(30, ((SeekBar) display.findViewById(R.id.fontSize_seekBar)).getProgress());
		assertEquals(25f, label(display).getTextSize(), 0.01);
		// The toast is cleared first, so the reset's own toast is the one read.
		ShadowToast.reset();
		click(display, R.id.reset_seekBarBtn);
		assertEquals(19, context().getSharedPreferences("garnoto.bible.textsize", Context.MODE_PRIVATE).getInt("textsize", 0));
		assertEquals(19, ((SeekBar) display.findViewById(R.id.fontSize_seekBar)).getProgress());
		assertEquals("字體大小已更新 Font size saved", ShadowToast.getTextOfLatestToast());
		assertEquals(19f, label(display).getTextSize(), 0.01);
	}

	/**
	 * The label of the reader's first row, whose size follows the stored text size.
	 */
	static TextView label(Display display) {
		return (TextView) firstRow(list(display)).findViewById(R.id.label);
	}
}
