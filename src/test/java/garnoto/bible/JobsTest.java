/*
 * Checks each job a user does in the app, end to end under Robolectric. Every test starts with
 * App.launch, moves between screens only by tapping views and then following the intent the last
 * screen started (App.next), and reads back list rows, texts, backgrounds, toasts and
 * SharedPreferences values. Screens share state only through those preference files and the
 * database built at start-up, so a later launch in the same test sees what earlier steps wrote;
 * the resume and welcome tests depend on that. The static helpers open, list, searchFrom and
 * shared are also imported by RulesTest, so changing them affects both classes.
 */
package garnoto.bible;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static garnoto.bible.App.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** One test a job of the app, each started from the launcher as a user starts it. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

	/** Opens a book from Main's list and a chapter from its grid (0-based positions). */
	static Display open(Main main, int book, int chapter) {
		// Positions are 0-based, so open(main, 18, 22) is Psalms chapter 23 and open(main, 0, 49)
		// is Genesis 50. Each tap must come before its next call, because next takes the intent
		// that the tap left pending and fails when there is none.
		tap((ListView) main.findViewById(R.id.list), book);
		VerseNum verseNum = next(main);
		tap((GridView) verseNum.findViewById(R.id.gridView), chapter);
		return next(verseNum);
	}

	/**
	 * The reader's verse list, with one row for each enabled version of each verse.
	 */
	static ListView list(Display display) {
		return (ListView) display.findViewById(R.id.list);
	}

	@Test
	public void firstRunShowsTheWelcomeOnceAndClearsTheLastVerse() {
		// A last verse is stored before the first launch so that the test can show the first-run
		// path removes it rather than resuming into Genesis 2.
		context().getSharedPreferences("garnoto.bible.lastverse", Context.MODE_PRIVATE).edit().putString("shortcut", "Gen")
				.putString("title", "創世記").putString("verse", "2").putString("verse_count", "50").commit();
		Main main = launch();

		// The welcome is the first dialog shown; the start-up test below reads the loading dialog
		// at index 1, after it.
		AlertDialog welcome = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
		assertEquals("歡迎 Welcome", shadowOf(welcome).getTitle().toString());
		assertEquals(context().getString(R.string.first_time_dialog_msg1) + "\n"
				+ context().getString(R.string.first_time_dialog_msg2) + "\n\n"
				+ context().getString(R.string.first_time_dialog_msg3), shadowOf(welcome).getMessage().toString());
		// getString returns null only when the key is gone, so the shortcut is removed here, not
		// set to "" as the drawer's New Testament shortcut does.
		assertNull(string("garnoto.bible.lastverse", "shortcut"));
		assertNull("the cleared last verse opens nothing", shadowOf(main).getNextStartedActivity());
		welcome.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertFalse(welcome.isShowing());

		// ShadowDialog keeps the dialogs of both launches, so a count of exactly one welcome means
		// the second launch showed none.
		launch();
		int welcomes = 0;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			welcomes += "歡迎 Welcome".equals("" + shadowOf(dialog).getTitle()) ? 1 : 0;
		}
		assertEquals(1, welcomes);
	}

	@Test
	public void startUpCreatesTheDatabaseBehindTheLoadingDialog() {
		launch();
		// launch returns only after settle finds no ProgressDialog showing, which is why the
		// loading dialog is already closed here.
		ProgressDialog loading = (ProgressDialog) ShadowDialog.getShownDialogs().get(1);
		assertEquals("載入中… Loading…", shadowOf(loading).getMessage().toString());
		assertFalse(loading.isShowing());

		File file = context().getDatabasePath("bible.db");
		assertTrue(file.exists());
		SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		// The file is read directly, past the app, to prove the script's rows were inserted; _id
		// joins a bracketed version tag and a reference, as in "[KJV]Gen 1:1".
		Cursor c = db.rawQuery("SELECT text FROM bible WHERE _id = ?", new String[] { "[KJV]Gen 1:1" });
		assertTrue(c.moveToFirst());
		assertEquals("In the beginning God created the heaven and the earth.", c.getString(0));
		c.close();
		db.close();
	}

	@Test
	public void bookListShowsATestamentAndTheTabsSwitchIt() {
		Main main = launch();
		ListView list = (ListView) main.findViewById(R.id.list);
		// 39 Old Testament rows and, after the tab switch, 27 New Testament rows; each row joins
		// its views' texts with " | ".
		List<String> old = rows(list);
		assertEquals(39, old.size());
		assertEquals("創 | 創世記 | Genesis", old.get(0));
		assertEquals("瑪 | 瑪拉基書 | Malachi", old.get(38));

		click(main, R.id.new_btn);
		List<String> rows = rows(list);
		assertEquals(27, rows.size());
		assertEquals("約 | 約翰福音 | John", rows.get(3));
		// background maps a ColorDrawable's colour back to its colour resource: the active tab
		// shows a2 and the other lightgrey.
		assertEquals(R.color.a2, background(main.findViewById(R.id.new_btn)));
		assertEquals(R.color.lightgrey, background(main.findViewById(R.id.old_btn)));

		click(main, R.id.old_btn);
		assertEquals(old, rows(list));
		assertEquals(R.color.a2, background(main.findViewById(R.id.old_btn)));
		assertEquals(R.color.lightgrey, background(main.findViewById(R.id.new_btn)));
	}

	@Test
	public void aBookOpensItsChapterGridAndAChapterOpensTheReader() {
		Main main = launch();
		// Row 18 of the Old Testament list is Psalms, whose grid has one cell per chapter, 150 in
		// all; cell 22 is chapter 23.
		tap((ListView) main.findViewById(R.id.list), 18);
		VerseNum psalms = next(main);
		assertEquals("詩篇\nPsalms", text(psalms, R.id.title));
		GridView grid = (GridView) psalms.findViewById(R.id.gridView);
		assertEquals(150, grid.getAdapter().getCount());
		assertEquals("1", rows(grid).get(0));
		assertEquals("150", rows(grid).get(149));

		tap(grid, 22);
		Display display = next(psalms);
		assertEquals("Ch23", text(display, R.id.verse_num));
		assertEquals("CUV | 1 | （大衛的詩。）耶和華是我的牧者，我必不致缺乏。", rows(list(display)).get(0));

		// Each getNextStartedActivity call takes the pending intent, so both the title and the
		// left button are checked to start Main on their own.
		for (int back : new int[] { R.id.title, R.id.leftBtn }) {
			click(psalms, back);
			assertEquals(Main.class.getName(), shadowOf(psalms).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void theReaderInterleavesEveryEnabledVersionVerseByVerse() {
		Main main = launch();
		// These five clicks add five versions to CUV, giving six versions in the reader.
		for (int version : new int[] { R.id.ncv, R.id.kjv, R.id.niv, R.id.nasb, R.id.lzz }) {
			click(main, version);
		}
		Display display = open(main, 0, 0);
		assertEquals("創世記\nGenesis", text(display, R.id.title));
		assertEquals("Ch1", text(display, R.id.verse_num));
		List<String> rows = rows(list(display));
		// 18 rows over six versions means three verses of Genesis 1. Rows are grouped by verse
		// and, within a verse, always in the order CUV, NCV, LZZ, KJV, NIV, NASB, whatever the
		// click order above, so verse 2 starts at row 6.
		assertEquals(18, rows.size());
		assertEquals(Arrays.asList("CUV | 1 | 起初，神創造天地。", "NCV | 1 | 新譯本 創世記 1:1（譯文未收錄）",
				"LZZ | 1 | 呂振中譯本 創世記 1:1（譯文未收錄）",
				"KJV | 1 | In the beginning God created the heaven and the earth.",
				"NIV | 1 | NIV, Genesis 1:1: this version's wording is not shipped.",
				"NASB | 1 | NASB, Genesis 1:1: \"placeholder\", the wording is not shipped."), rows.subList(0, 6));
		assertEquals("CUV | 2 | 地是空虛混沌，淵面黑暗；神的靈運行在水面上。", rows.get(6));

		// The default label size is 19 and the default page colour is white; the font reset in
		// RulesTest returns to the same 19.
		TextView label = (TextView) firstRow(list(display)).findViewById(R.id.label);
		assertEquals(19f, label.getTextSize(), 0.01);
		assertEquals(R.color.white, background(firstRow(list(display))));
	}

	@Test
	public void previousAndNextStopAtTheFirstAndLastChapter() {
		Main main = launch();
		Display first = open(main, 0, 0);
		// Chapter 1 has no previous chapter, so the left button starts nothing.
		click(first, R.id.leftBtn);
		assertNull(shadowOf(first).getNextStartedActivity());
		click(first, R.id.RightBtn);
		Display second = next(first);
		assertEquals("Ch2", text(second, R.id.verse_num));
		assertEquals("CUV | 1 | 天地萬物都造齊了。", rows(list(second)).get(0));

		// Chapter index 49 is Genesis 50, the last, so the right button starts nothing and the
		// left one opens chapter 49.
		Display last = open(main, 0, 49);
		click(last, R.id.RightBtn);
		assertNull(shadowOf(last).getNextStartedActivity());
		click(last, R.id.leftBtn);
		assertEquals("Ch49", text(next(last), R.id.verse_num));

		// Both the title and the chapter label lead back to the current book's chapter grid: 50
		// cells for Genesis.
		for (int chapters : new int[] { R.id.title, R.id.verse_num }) {
			click(second, chapters);
			VerseNum grid = next(second);
			assertEquals(50, ((GridView) grid.findViewById(R.id.gridView)).getAdapter().getCount());
		}
	}

	@Test
	public void startingAgainResumesAtTheLastChapter() {
		Main main = launch();
		// The right press only leaves an intent that is never started, so the resumed reader shows
		// chapter 23, the last one actually opened.
		click(open(main, 18, 22), R.id.RightBtn);
		Main again = launch();
		// On the second launch Main starts the reader itself; next fails if it did not.
		Display resumed = next(again);
		assertEquals("Ch23", text(resumed, R.id.verse_num));
		assertEquals("詩篇\nPsalms", text(resumed, R.id.title));
	}

	@Test
	public void everyVersionButtonFlipsItsOwnVersion() {
		// The three arrays run in parallel: index i is the same version as a preference key, a
		// top-bar button and a drawer button; 0 is CUV and 2 is KJV.
		String[] keys = { "cuv", "ncv", "kjv", "niv", "nasb", "lzz" };
		int[] top = { R.id.cuv, R.id.ncv, R.id.kjv, R.id.niv, R.id.nasb, R.id.lzz };
		int[] drawer = { R.id.slide_cuv, R.id.slide_ncv, R.id.slide_kjv, R.id.slide_niv, R.id.slide_nasb, R.id.slide_lzz };
		Main main = launch();
		tap((ListView) main.findViewById(R.id.list), 0);
		VerseNum verseNum = next(main);
		Display display = open(main, 0, 0);
		// Search has no top version bar, so only its drawer buttons are tried.
		Search search = searchFrom(main, "God");
		for (Activity screen : new Activity[] { main, verseNum, display, search }) {
			for (int[] ids : screen == search ? new int[][] { drawer } : new int[][] { top, drawer }) {
				// Each version except CUV is turned on and off again, and its key in
				// garnoto.bible.lang_ver4 follows each click.
				for (int i = 1; i < 6; i++) {
					click(screen, ids[i]);
					assertTrue(screen + " " + keys[i], pref("garnoto.bible.lang_ver4", keys[i]));
					click(screen, ids[i]);
					assertFalse(screen + " " + keys[i], pref("garnoto.bible.lang_ver4", keys[i]));
				}
				// CUV is clicked off only while KJV is on; the two clicks after it bring back CUV
				// alone, the state the next screen and loop start from.
				click(screen, ids[2]);
				click(screen, ids[0]);
				assertFalse(screen + " cuv", pref("garnoto.bible.lang_ver4", "cuv"));
				click(screen, ids[0]);
				click(screen, ids[2]);
			}
		}
		assertEquals(R.drawable.lang_btn_on, background(main.findViewById(R.id.cuv)));
		assertEquals(R.drawable.lang_btn, background(main.findViewById(R.id.kjv)));

		// After this, all six versions are on. Selecting row 6 puts verse 2 at the top (6 rows per
		// verse). Turning NASB off leaves 5 rows per verse, so verse 2 starts at row 5 and verse
		// 3's NIV row is 10 + 4 = 14.
		for (int i = 1; i < 6; i++) {
			click(display, top[i]);
		}
		ListView rows = list(display);
		rows.setSelection(6);
		settle();
		click(display, R.id.nasb);
		assertEquals("NIV | 3 | NIV, Genesis 1:3: this version's wording is not shipped.", rows(rows).get(14));
		assertEquals("the chapter stays at verse 2", 5, rows.getFirstVisiblePosition());
	}

	/** Searches a text in KJV from a screen's drawer and opens the results. */
	static Search searchFrom(Activity screen, String text) {
		// The KJV scope is picked in the drawer before the text is typed; the Search screen is
		// then started from the intent the search button sent.
		click(screen, R.id.search_kjv);
		((EditText) screen.findViewById(R.id.searchText)).setText(text);
		click(screen, R.id.searchBtn);
		return next(screen);
	}

	@Test
	public void aVerseDialogCopiesSharesAndCollectsTheVerse() {
		Main main = launch();
		Display display = open(main, 0, 0);
		// With only CUV on, row 2 is verse 3; the dialog text is "[CUV]", the Chinese book name,
		// the chapter and verse, then the text.
		tap(list(display), 2);
		Dialog dialog = ShadowDialog.getLatestDialog();
		String verse = "[CUV]創世記 1:3 神說：「要有光」，就有了光。";
		assertEquals(verse, ((TextView) dialog.findViewById(R.id.copy_s_text)).getText().toString());

		// Each add appends the verse and a newline to the collection in garnoto.bible.copy, so
		// adding twice keeps both copies.
		dialog.findViewById(R.id.dialog_s_add).performClick();
		dialog.findViewById(R.id.dialog_s_add).performClick();
		assertEquals(verse + "\n" + verse + "\n", string("garnoto.bible.copy", "copy"));
		assertEquals(verse + "\n" + verse + "\n", ((TextView) dialog.findViewById(R.id.copy_text)).getText().toString());
		assertEquals("已加入收集 Added to the collection", ShadowToast.getTextOfLatestToast());

		ClipboardManager clipboard = (ClipboardManager) display.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
		// dialog_copy and dialog_share use the whole collection, dialog_s_share and dialog_s_copy
		// the single verse; dialog_del empties the collection to "", and dialog_s_copy also closes
		// the dialog.
		dialog.findViewById(R.id.dialog_copy).performClick();
		assertEquals(verse + "\n" + verse + "\n", clipboard.getText().toString());
		dialog.findViewById(R.id.dialog_share).performClick();
		assertEquals(verse + "\n" + verse + "\n", shared(display));
		dialog.findViewById(R.id.dialog_s_share).performClick();
		assertEquals(verse, shared(display));
		dialog.findViewById(R.id.dialog_del).performClick();
		assertEquals("", string("garnoto.bible.copy", "copy"));
		assertEquals("", ((TextView) dialog.findViewById(R.id.copy_text)).getText().toString());
		dialog.findViewById(R.id.dialog_s_copy).performClick();
		assertEquals(verse, clipboard.getText().toString());
		assertFalse(dialog.isShowing());

		// With CUV and KJV on, row 1 is KJV verse 1, and its dialog uses the English book name.
		click(main, R.id.kjv);
		Display english = open(main, 0, 0);
		tap(list(english), 1);
		assertEquals("[KJV]Genesis 1:1 In the beginning God created the heaven and the earth.",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.copy_s_text)).getText().toString());
	}

	/**
	 * Takes the pending chooser intent and returns the text of the intent inside it; each call
	 * takes its own intent, so consecutive shares are checked one by one.
	 */
	static String shared(Activity activity) {
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void searchListsItsResultsAndOpensAResultsChapter() {
		// An empty search text shows a toast and starts no activity.
		Main main = launch();
		((EditText) main.findViewById(R.id.searchText)).setText("");
		click(main, R.id.searchBtn);
		assertEquals("請輸入搜尋內容 Please enter a text to search", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());

		Search search = searchFrom(main, "light");
		assertEquals("'light'", text(search, R.id.user_setting1));
		// Only one KJV verse contains "light", so the title counts 1 verse.
		assertEquals("搜尋結果 Results (1節 verses)", text(search, R.id.title));
		ListView results = (ListView) search.findViewById(R.id.search_list);
		assertEquals(Arrays.asList("KJV | (Genesis 1:3) And God said, Let there be light: and there was light."),
				rows(results));

		tap(results, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("[KJV]Genesis 1:3 And God said, Let there be light: and there was light.",
				((TextView) dialog.findViewById(R.id.copy_s_text)).getText().toString());
		// "Display all" opens the result's chapter; listview_pos is the verse's 0-based row as a
		// string, here "2" for verse 3.
		dialog.findViewById(R.id.search_display_all).performClick();
		Display display = next(search);
		assertEquals("Ch1", text(display, R.id.verse_num));
		assertEquals("創世記\nGenesis", text(display, R.id.title));
		assertEquals("2", display.getIntent().getStringExtra("listview_pos"));

		click(search, R.id.title);
		assertEquals(Main.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
		// Unlike the title, the left button on Search finishes the screen instead of starting
		// Main.
		click(search, R.id.leftBtn);
		assertTrue(search.isFinishing());
	}

	@Test
	public void theDrawerOpensAndItsSettingsApply() {
		Main main = launch();
		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
		// The drawer slides over frames, so animate must run after the menu button opens it and
		// after the MENU key closes it before isDrawerOpen is read.
		click(main, R.id.menu);
		animate(main);
		assertTrue(drawer.isDrawerOpen(GravityCompat.START));
		main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		animate(main);
		assertFalse(drawer.isDrawerOpen(GravityCompat.START));
		assertEquals("版本 Version 4.1", text(open(main, 0, 0), R.id.app_version_btn));

		Display display = open(main, 0, 0);
		// The page colour is stored in garnoto.bible.color and repaints the open reader's rows at
		// once.
		click(display, R.id.setting_color_black);
		assertEquals("black", string("garnoto.bible.color", "color"));
		assertEquals(R.color.black, background(firstRow(list(display))));
		assertEquals(R.drawable.sliderpage_btn_on, background(display.findViewById(R.id.setting_color_black)));
		click(display, R.id.setting_color_white);
		assertEquals(R.color.white, background(firstRow(list(display))));

		// The drawer's New Testament shortcut sets the last verse shortcut to "", so the Main it
		// opens shows the New Testament tab and resumes nothing.
		click(display, R.id.slide_newBtn);
		assertEquals("", string("garnoto.bible.lastverse", "shortcut"));
		Main newTestament = next(display);
		assertEquals(27, rows((ListView) newTestament.findViewById(R.id.list)).size());
		assertEquals(R.color.a2, background(newTestament.findViewById(R.id.new_btn)));
		assertNull("no resume after the shortcut", shadowOf(newTestament).getNextStartedActivity());
	}
}
