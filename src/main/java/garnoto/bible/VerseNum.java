/*
 * Runs an activity that shows one grid cell per verse number for a passage passed in through the
 * launching intent, next to a slide-out drawer of reader settings. onCreate picks a layout from
 * the saved color theme, then builds the in-page translation buttons, the drawer and the grid, in
 * that order. Settings live in SharedPreferences files named "garnoto.bible.*". Most settings
 * handlers commit their change and then re-run the setup method that drew them, which repaints the
 * buttons and rebinds the listeners with values read fresh from storage. Tapping a number opens
 * Display, and drawer buttons lead to Main or Search, passing what those screens need as intent
 * extras.
 */
package garnoto.bible;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VerseNum extends Activity {

	/**
	 * Assigned once in onCreate after the content view is set. The drawer's menu button and
	 * onKeyDown both open or close the drawer through this field, so it must be assigned before
	 * setupSlide wires that button.
	 */
	private DrawerLayout mDrawerLayout;
	private FrameLayout mDrawer;
	/**
	 * Looked up again on every onResume rather than in onCreate, so it always refers to the
	 * current layout's scroll view.
	 */
	private ScrollView scrollView1;
	int uat_clickcount = 0;

	/**
	 * Order matters here: the content view must exist before any findViewById, and mDrawerLayout
	 * must be set before setupSlide. Any exception from the three setup calls is caught and
	 * printed. A failure in one of them, such as missing intent extras in startPage, skips the
	 * steps after it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// The theme key falls back to "default". "dark" and "purple" each pick their own
			// layout, and any other stored value ends in the standard layout.
			String PREFS_NAME_COLOR = "garnoto.bible.color_theme";
			SharedPreferences color_setting = getSharedPreferences(
					PREFS_NAME_COLOR, MODE_PRIVATE);
			String color = color_setting.getString("color_theme", "default");

			// For "default" both this check and the final else below set the same layout, so the
			// result is the standard layout either way.
			if (color.equalsIgnoreCase("default"))
				setContentView(R.layout.versenum_ver4);

			if (color.equalsIgnoreCase("dark"))
				setContentView(R.layout.versenum_black_ver4);
			else if (color.equalsIgnoreCase("purple"))
				setContentView(R.layout.versenum_purple_ver4);
			else
				setContentView(R.layout.versenum_ver4);

		} catch (Exception e1) {
			// The exception is only printed and onCreate carries on, so the findViewById calls
			// that follow run against whatever content view, if any, was set.
			e1.printStackTrace();
		}

		// The shadow drawable is drawn along the start edge, the same edge the menu button and the
		// menu key open.
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
				GravityCompat.START);

		try {
			// refreshBtn_UAT paints the in-page translation buttons before setupSlide paints the
			// drawer copies. Both may first write "cuv" = true when no translation is enabled.
			refreshBtn_UAT();
			setupSlide();

			startPage();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds every drawer control from current preferences. Its own handlers call it again after
	 * they commit, which repaints the backgrounds and replaces the listeners, so each new listener
	 * closes over the values just stored.
	 */
	public void setupSlide() {
		Button version_btn = (Button) findViewById(R.id.app_version_btn);
		ImageButton menu = (ImageButton) findViewById(R.id.menu);
		menu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDrawerLayout.openDrawer(Gravity.START);
			}
		});

		// Both testament buttons empty the six last-verse keys, as startPage also does on entry.
		// They then open Main with "bible_type" set to OldTestament or NewTestament.
		Button slide_oldBtn = (Button) findViewById(R.id.slide_oldBtn);
		Button slide_newBtn = (Button) findViewById(R.id.slide_newBtn);

		slide_oldBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences temp = getSharedPreferences(
						"garnoto.bible.lastverse", MODE_PRIVATE);
				SharedPreferences.Editor sc_editor = temp.edit();
				sc_editor.putString("shortcut", "");
				sc_editor.putString("title", "");
				sc_editor.putString("title_en", "");
				sc_editor.putString("title_cn", "");
				sc_editor.putString("verse", "");
				sc_editor.putString("verse_count", "");
				sc_editor.commit();

				Intent i = new Intent(VerseNum.this, Main.class);
				i.putExtra("bible_type", "OldTestament");
				i.putExtra("type", "normal");
				// With FLAG_ACTIVITY_CLEAR_TOP, an existing Main in the task is brought forward
				// and the activities above it are finished. overridePendingTransition(0, 0) turns
				// off the switch animation.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				overridePendingTransition(0, 0);
			}
		});
		slide_newBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences temp = getSharedPreferences(
						"garnoto.bible.lastverse", MODE_PRIVATE);
				SharedPreferences.Editor sc_editor = temp.edit();

				sc_editor.putString("shortcut", "");
				sc_editor.putString("title", "");
				sc_editor.putString("title_en", "");
				sc_editor.putString("title_cn", "");
				sc_editor.putString("verse", "");
				sc_editor.putString("verse_count", "");
				sc_editor.commit();

				Intent i = new Intent(VerseNum.this, Main.class);
				i.putExtra("bible_type", "NewTestament");
				i.putExtra("type", "normal");
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				overridePendingTransition(0, 0);
			}
		});
		// The drawer's version label is filled from a string resource on every rebuild.
		version_btn.setText(getResources().getString(R.string.version));

		// The six slots map by index to the keys cuv, ncv, kjv, niv, nasb and lzz, to the ids in
		// buttonIDs, and to the switch in each listener. All three must keep the same order.
		boolean[] resultArray = new boolean[6];
		resultArray[0] = false;
		resultArray[1] = false;
		resultArray[2] = false;
		resultArray[3] = false;
		resultArray[4] = false;
		resultArray[5] = false;
		String PREFS_NAME = "garnoto.bible.lang_ver4";
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		resultArray[0] = settings.getBoolean("cuv", false);
		resultArray[1] = settings.getBoolean("ncv", false);
		resultArray[2] = settings.getBoolean("kjv", false);
		resultArray[3] = settings.getBoolean("niv", false);
		resultArray[4] = settings.getBoolean("nasb", false);
		resultArray[5] = settings.getBoolean("lzz", false);

		// The drawer has its own slide_* copies of the six translation buttons, separate from the
		// in-page ids that refreshBtn_UAT uses.
		final int buttonIDs[] = { R.id.slide_cuv, R.id.slide_ncv, R.id.slide_kjv,
				R.id.slide_niv, R.id.slide_nasb, R.id.slide_lzz };

		// If all six keys are off, "cuv" is written true and the array is read again. For example,
		// turning off the only active translation, even "ncv", commits false, and the refresh that
		// follows turns "cuv" back on.
		if (!resultArray[0] && !resultArray[1] && !resultArray[2]
				&& !resultArray[3] && !resultArray[4] && !resultArray[5]) {

			SharedPreferences.Editor checking_editor = settings.edit();

			checking_editor.putBoolean("cuv", true);
			checking_editor.commit();

			resultArray[0] = settings.getBoolean("cuv", false);
			resultArray[1] = settings.getBoolean("ncv", false);
			resultArray[2] = settings.getBoolean("kjv", false);
			resultArray[3] = settings.getBoolean("niv", false);
			resultArray[4] = settings.getBoolean("nasb", false);
			resultArray[5] = settings.getBoolean("lzz", false);

		}

		// The listeners read this array as it was at draw time, not the stored value. That is why
		// each click re-runs the setup methods: they capture the new state and bind new listeners
		// to it.
		final boolean temp_resultArray[] = resultArray;
		for (int i = 0; i < 6; i++) {
			Button b = (Button) findViewById(buttonIDs[i]);
			// k copies the loop index into a final variable so each anonymous listener keeps its
			// own slot.
			final int k = i;
			if (resultArray[i])
				b.setBackgroundResource(R.drawable.lang_btn_on);
			else
				b.setBackgroundResource(R.drawable.lang_btn);

			// Flips the stored key for this slot based on the snapshot. For example, a click on
			// slot 2 while it was off writes "kjv" = true.
			b.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					SharedPreferences temp = getSharedPreferences(
							"garnoto.bible.lang_ver4", MODE_PRIVATE);
					SharedPreferences.Editor sc_editor = temp.edit();

					String lang = "";
					switch (k) {
					case 0:
						lang = "cuv";
						break;
					case 1:
						lang = "ncv";
						break;
					case 2:
						lang = "kjv";
						break;
					case 3:
						lang = "niv";
						break;
					case 4:
						lang = "nasb";
						break;
					case 5:
						lang = "lzz";
						break;
					}

					if (!temp_resultArray[k]) {
						sc_editor.putBoolean(lang, true);
					} else {
						sc_editor.putBoolean(lang, false);
					}
					sc_editor.commit();

					// Both methods are re-run because the in-page and drawer buttons show the same
					// six keys and both sets need repainting.
					refreshBtn_UAT();
					setupSlide();
				}
			});
		}

		String PREFS_NAME_CHINESE = "garnoto.bible.chinese";
		SharedPreferences chinese_settings = getSharedPreferences(
				PREFS_NAME_CHINESE, MODE_PRIVATE);
		// A missing key counts as true, so the zh button starts highlighted until cn is chosen.
		boolean isBig5 = chinese_settings.getBoolean("zh", true);

		Button chinese_zh = (Button) findViewById(R.id.chinese_zh);
		Button chinese_cn = (Button) findViewById(R.id.chinese_cn);

		if (isBig5) {
			chinese_zh.setBackgroundResource(R.drawable.sliderpage_btn_on);
			chinese_cn.setBackgroundResource(R.drawable.sliderpage_btn);
		} else {
			chinese_zh.setBackgroundResource(R.drawable.sliderpage_btn);
			chinese_cn.setBackgroundResource(R.drawable.sliderpage_btn_on);
		}

		// Each of the two listeners writes only when the click would change the value, so clicking
		// the already highlighted button does nothing.
		chinese_zh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SharedPreferences temp = getSharedPreferences(
						"garnoto.bible.chinese", MODE_PRIVATE);
				SharedPreferences.Editor sc_editor = temp.edit();

				if (!isBig5) {
					sc_editor.putBoolean("zh", true);
					sc_editor.commit();
					setupSlide();
				}
			}
		});

		chinese_cn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SharedPreferences temp = getSharedPreferences(
						"garnoto.bible.chinese", MODE_PRIVATE);
				SharedPreferences.Editor sc_editor = temp.edit();

				if (isBig5) {
					sc_editor.putBoolean("zh", false);
					sc_editor.commit();
					setupSlide();
				}
			}
		});

		// Spinner rows are three fixed headers followed by one row per book from both arrays. The
		// shortcut list and the title list are filled in the same order, so an index means the
		// same book in both.
		ArrayList<String> search_shortcut_list = new ArrayList<String>();
		ArrayList<String> search_title_name = new ArrayList<String>();
		String[] old_array = getResources().getStringArray(R.array.OldTestament);
		String[] new_array = getResources().getStringArray(R.array.NewTestament);

		search_shortcut_list.add("ALL");
		search_title_name.add(getResources()
				.getString(R.string.search_lang_all));
		search_shortcut_list.add("");
		search_title_name
				.add(getResources().getString(R.string.search_old_t));
		search_shortcut_list.add("");
		search_title_name
				.add(getResources().getString(R.string.search_new_t));

		// Each entry must contain "?" and "%" in that order, and may contain "#". The shortcut is
		// the text between "?" and "%". The label is the text before "?", a space, then the text
		// after "#". For a made-up "Aa?XY%1$2#Bb" this gives shortcut "XY" and label "Aa Bb". A
		// missing "?" or "%" makes substring throw. A missing "#" appends the whole entry.
		for (int i = 0; i < old_array.length; i++) {
			int index1 = old_array[i].indexOf("?");
			int index2 = old_array[i].indexOf("%");
			int index3 = old_array[i].indexOf("$");
			int index4 = old_array[i].indexOf("#");

			search_shortcut_list.add(old_array[i].substring(index1 + 1, index2));
			search_title_name.add(old_array[i].substring(0, index1) + " "
					+ old_array[i].substring(index4 + 1));
		}

		for (int i = 0; i < new_array.length; i++) {
			int index1 = new_array[i].indexOf("?");
			int index2 = new_array[i].indexOf("%");
			int index3 = new_array[i].indexOf("$");
			int index4 = new_array[i].indexOf("#");

			search_shortcut_list.add(new_array[i].substring(index1 + 1, index2));
			search_title_name.add(new_array[i].substring(0, index1) + " "
					+ new_array[i].substring(index4 + 1));
		}

		final Map<String, String> search_spinner_list = new HashMap<String, String>();
		for (int i = 0; i < search_shortcut_list.size(); i++) {
			search_spinner_list.put(search_shortcut_list.get(i).toUpperCase(),
					search_title_name.get(i));
		}

		final Spinner spinner = (Spinner) findViewById(R.id.search_spinner);
		final ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, search_title_name);
		spinner.setAdapter(listAdapter);

		// setupSearch rebuilds the search scope buttons, the spinner, the search button and the
		// theme buttons.
		setupSearch();
		final SeekBar fontSize_seekBar = (SeekBar) findViewById(R.id.fontSize_seekBar);
		// On press, the listener asks the parent not to intercept touches, so a horizontal drag is
		// not taken by the scrolling container. On release it allows interception again. It then
		// passes the event to the bar itself and returns true, so the bar still moves.
		fontSize_seekBar.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Disallow ScrollView to intercept touch events.
					v.getParent().requestDisallowInterceptTouchEvent(true);
					break;

				case MotionEvent.ACTION_UP:
					// Allow ScrollView to intercept touch events.
					v.getParent().requestDisallowInterceptTouchEvent(false);
					break;
				}

				// Handle seekbar touch events.
				v.onTouchEvent(event);
				return true;
			}
		});

		final TextView seekBar_value = (TextView) findViewById(R.id.seekBar_value);
		fontSize_seekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// Maps progress to a text size as progress / 2 + 10 with integer division:
						// 0 gives 10, 18 gives 19 and 19 gives 19. Only the preview label changes
						// here; nothing is saved until confirm.
						int filterprogress = (progress / 2 + 10);

						seekBar_value.setTextSize(filterprogress);

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

					}

				});

		SharedPreferences seekBar_setting = getSharedPreferences(
				"garnoto.bible.textsize", MODE_PRIVATE);
		// Inverse of the preview mapping: the default stored size 19 gives progress 18, and a
		// stored 14 gives progress 8. Loading therefore always lands on an even progress.
		int textsize = (seekBar_setting.getInt("textsize", 19) - 10) * 2;
		fontSize_seekBar.setProgress(textsize);

		Button confirm_seekBarBtn = (Button) findViewById(R.id.confirm_seekBarBtn);
		confirm_seekBarBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences temp = getSharedPreferences(
						"garnoto.bible.textsize", MODE_PRIVATE);
				SharedPreferences.Editor sc_editor = temp.edit();

				// Uses the same mapping as the preview, so the saved size equals the size last
				// shown in the label.
				int filterprogress = (fontSize_seekBar.getProgress() / 2 + 10);

				sc_editor.putInt("textsize", filterprogress);
				sc_editor.commit();

				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.seekBar_toast),
						Toast.LENGTH_LONG).show();

			}
		});

		Button reset_seekBarBtn = (Button) findViewById(R.id.reset_seekBarBtn);
		reset_seekBarBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences temp = getSharedPreferences(
						"garnoto.bible.textsize", MODE_PRIVATE);
				SharedPreferences.Editor sc_editor = temp.edit();

				// Reset stores 19 and moves the bar to progress 19, which the preview mapping
				// turns into 19 / 2 + 10 = 19, matching the stored value.
				sc_editor.putInt("textsize", 19);
				sc_editor.commit();

				fontSize_seekBar.setProgress(19);

				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.seekBar_toast),
						Toast.LENGTH_LONG).show();

			}
		});

		String PREFS_NAME3 = "garnoto.bible.color";
		SharedPreferences settings3 = getSharedPreferences(PREFS_NAME3, MODE_PRIVATE);
		// The background key defaults to "white". A stored value other than "white" or "black"
		// leaves both buttons with the backgrounds from the layout.
		String color = settings3.getString("color", "white");

		Button setting_color_white = (Button) findViewById(R.id.setting_color_white);
		Button setting_color_black = (Button) findViewById(R.id.setting_color_black);

		if (color.equals("white")) {
			setting_color_white
					.setBackgroundResource(R.drawable.sliderpage_btn_on);
			setting_color_black
					.setBackgroundResource(R.drawable.sliderpage_btn);
		} else if (color.equals("black")) {
			setting_color_white.setBackgroundResource(R.drawable.sliderpage_btn);
			setting_color_black
					.setBackgroundResource(R.drawable.sliderpage_btn_on);
		}

		// The white and black buttons commit without checking the current value, then re-run
		// setupSlide to repaint the pair.
		setting_color_white.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences temp = getSharedPreferences(
						"garnoto.bible.color", MODE_PRIVATE);
				SharedPreferences.Editor sc_editor = temp.edit();

				sc_editor.putString("color", "white");
				sc_editor.commit();
				setupSlide();
			}
		});
		setting_color_black.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences temp = getSharedPreferences(
						"garnoto.bible.color", MODE_PRIVATE);
				SharedPreferences.Editor sc_editor = temp.edit();

				sc_editor.putString("color", "black");
				sc_editor.commit();

				setupSlide();
			}
		});

	}

	/**
	 * Empties the last-verse preferences, reads the passage from the launching intent's extras and
	 * builds the header and the grid. If the intent carries no extras, getExtras() returns null
	 * and the first read throws. onCreate catches that, so the grid is never built.
	 */
	public void startPage() {

		SharedPreferences temp = getSharedPreferences(
				"garnoto.bible.lastverse", MODE_PRIVATE);
		SharedPreferences.Editor sc_editor = temp.edit();

		sc_editor.putString("shortcut", "");
		sc_editor.putString("title", "");
		sc_editor.putString("title_en", "");
		sc_editor.putString("title_cn", "");
		sc_editor.putString("verse", "");
		sc_editor.putString("verse_count", "");
		sc_editor.commit();

		String shortcut = getIntent().getExtras().getString("shortcut");
		String title = getIntent().getExtras().getString("title");
		String title_en = getIntent().getExtras().getString("title_en");
		String title_cn = getIntent().getExtras().getString("title_cn");
		String verse = getIntent().getExtras().getString("verse");
		String verse_count = getIntent().getExtras().getString("verse_count");
		String type = getIntent().getExtras().getString("type");

		TextView tv = (TextView) findViewById(R.id.title);
		// Title and English title go on two lines. A missing extra is concatenated as the text
		// "null".
		tv.setText(title + "\n" + title_en);
		// The title and the left button do the same thing: return to Main with type "normal" and
		// no "bible_type" extra.
		tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(VerseNum.this, Main.class);
				i.putExtra("type", "normal");
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				overridePendingTransition(0, 0);
			}
		});

		ImageButton leftBtn = (ImageButton) findViewById(R.id.leftBtn);
		leftBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(VerseNum.this, Main.class);
				i.putExtra("type", "normal");
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				overridePendingTransition(0, 0);
			}
		});

		// Passes the received passage on so each grid cell can forward it to Display.
		setupList(shortcut, title, title_en, title_cn, verse, verse_count);

	}

	/**
	 * Keeps the same toggle rules as the drawer buttons, but for the in-page ids, and picks the
	 * "on" drawable by theme. "default" uses lang_btn_on, "dark" uses lang_btn_on_dark, "purple"
	 * uses lang_btn_on_yellow and any other value uses lang_btn_on. Off buttons use lang_btn in
	 * every theme.
	 */
	public void refreshBtn_UAT() {
		boolean[] resultArray = new boolean[6];
		resultArray[0] = false;
		resultArray[1] = false;
		resultArray[2] = false;
		resultArray[3] = false;
		resultArray[4] = false;
		resultArray[5] = false;

		String PREFS_NAME = "garnoto.bible.lang_ver4";
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		resultArray[0] = settings.getBoolean("cuv", false);
		resultArray[1] = settings.getBoolean("ncv", false);
		resultArray[2] = settings.getBoolean("kjv", false);
		resultArray[3] = settings.getBoolean("niv", false);
		resultArray[4] = settings.getBoolean("nasb", false);
		resultArray[5] = settings.getBoolean("lzz", false);

		final int buttonIDs[] = { R.id.cuv, R.id.ncv, R.id.kjv, R.id.niv,
				R.id.nasb, R.id.lzz };

		if (!resultArray[0] && !resultArray[1] && !resultArray[2]
				&& !resultArray[3] && !resultArray[4] && !resultArray[5]) {

			SharedPreferences.Editor checking_editor = settings.edit();

			checking_editor.putBoolean("cuv", true);
			checking_editor.commit();

			resultArray[0] = settings.getBoolean("cuv", false);
			resultArray[1] = settings.getBoolean("ncv", false);
			resultArray[2] = settings.getBoolean("kjv", false);
			resultArray[3] = settings.getBoolean("niv", false);
			resultArray[4] = settings.getBoolean("nasb", false);
			resultArray[5] = settings.getBoolean("lzz", false);

		}

		String PREFS_NAME_COLOR = "garnoto.bible.color_theme";
		SharedPreferences color_setting = getSharedPreferences(PREFS_NAME_COLOR,
				MODE_PRIVATE);
		String color = color_setting.getString("color_theme", "default");

		for (int i = 0; i < 6; i++) {
			Button b = (Button) findViewById(buttonIDs[i]);
			final int k = i;

			if (resultArray[i]) {
				if (color.equalsIgnoreCase("default"))
					b.setBackgroundResource(R.drawable.lang_btn_on);
				else if (color.equalsIgnoreCase("dark"))
					b.setBackgroundResource(R.drawable.lang_btn_on_dark);
				else if (color.equalsIgnoreCase("purple"))
					b.setBackgroundResource(R.drawable.lang_btn_on_yellow);
				else
					b.setBackgroundResource(R.drawable.lang_btn_on);
			} else
				b.setBackgroundResource(R.drawable.lang_btn);

			// Captured per button, but all six listeners share the one array built in this call.
			final boolean[] temp_resultArray = resultArray;
			b.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					SharedPreferences temp = getSharedPreferences(
							"garnoto.bible.lang_ver4", MODE_PRIVATE);
					SharedPreferences.Editor sc_editor = temp.edit();

					String lang = "";
					switch (k) {
					case 0:
						lang = "cuv";
						break;
					case 1:
						lang = "ncv";
						break;
					case 2:
						lang = "kjv";
						break;
					case 3:
						lang = "niv";
						break;
					case 4:
						lang = "nasb";
						break;
					case 5:
						lang = "lzz";
						break;
					}

					if (!temp_resultArray[k]) {
						sc_editor.putBoolean(lang, true);
					} else {
						sc_editor.putBoolean(lang, false);
					}
					sc_editor.commit();

					// Refreshes both the in-page and the drawer buttons, since both read the same
					// "garnoto.bible.lang_ver4" keys.
					refreshBtn_UAT();
					setupSlide();

				}
			});

		}

	}

	/**
	 * This uses the separate "garnoto.bible.lang" preferences. There, "none" excludes niv, nasb
	 * and kjv, nasb defaults to on, and clearing the last of the three sets "none".
	 */
	public void refreshBtn() {
		// The four flags are read once and captured by the listeners below. Each click decides
		// from these draw-time values, then calls refreshBtn to read the store again and rebind.
		String PREFS_NAME = "garnoto.bible.lang";
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		boolean none = settings.getBoolean("none", false);
		boolean niv = settings.getBoolean("niv", false);
		boolean nasb = settings.getBoolean("nasb", true);
		boolean kjv = settings.getBoolean("kjv", false);

		Button nivbtn = (Button) findViewById(R.id.niv);
		Button nasbBtn = (Button) findViewById(R.id.nasb);
		Button kjvBtn = (Button) findViewById(R.id.kjv);
		Button noneBtn = (Button) findViewById(R.id.none);

		String PREFS_NAME_COLOR = "garnoto.bible.color_theme";
		SharedPreferences color_setting = getSharedPreferences(PREFS_NAME_COLOR,
				MODE_PRIVATE);
		String color = color_setting.getString("color_theme", "default");

		// For "default" the first check and the final else set the same drawable. The net result:
		// dark gives _dark, purple gives _yellow, and every other value gives the plain "on"
		// drawable.
		if (niv) {
			if (color.equalsIgnoreCase("default")) {
				nivbtn.setBackgroundResource(R.drawable.lang_btn_on);
			}

			if (color.equalsIgnoreCase("dark")) {
				nivbtn.setBackgroundResource(R.drawable.lang_btn_on_dark);
			} else if (color.equalsIgnoreCase("purple")) {
				nivbtn.setBackgroundResource(R.drawable.lang_btn_on_yellow);
			} else
				nivbtn.setBackgroundResource(R.drawable.lang_btn_on);
		} else
			nivbtn.setBackgroundResource(R.drawable.lang_btn);

		if (nasb) {
			if (color.equalsIgnoreCase("default")) {
				nasbBtn.setBackgroundResource(R.drawable.lang_btn_on);
			}

			if (color.equalsIgnoreCase("dark")) {
				nasbBtn.setBackgroundResource(R.drawable.lang_btn_on_dark);
			} else if (color.equalsIgnoreCase("purple")) {
				nasbBtn.setBackgroundResource(R.drawable.lang_btn_on_yellow);
			} else
				nasbBtn.setBackgroundResource(R.drawable.lang_btn_on);
		} else
			nasbBtn.setBackgroundResource(R.drawable.lang_btn);

		if (kjv) {
			if (color.equalsIgnoreCase("default")) {
				kjvBtn.setBackgroundResource(R.drawable.lang_btn_on);
			}

			if (color.equalsIgnoreCase("dark")) {
				kjvBtn.setBackgroundResource(R.drawable.lang_btn_on_dark);
			} else if (color.equalsIgnoreCase("purple")) {
				kjvBtn.setBackgroundResource(R.drawable.lang_btn_on_yellow);
			} else
				kjvBtn.setBackgroundResource(R.drawable.lang_btn_on);
		} else
			kjvBtn.setBackgroundResource(R.drawable.lang_btn);

		if (none) {
			if (color.equalsIgnoreCase("default")) {
				noneBtn.setBackgroundResource(R.drawable.lang_btn_on);
			}

			if (color.equalsIgnoreCase("dark")) {
				noneBtn.setBackgroundResource(R.drawable.lang_btn_on_dark);
			} else if (color.equalsIgnoreCase("purple")) {
				noneBtn.setBackgroundResource(R.drawable.lang_btn_on_yellow);
			} else
				noneBtn.setBackgroundResource(R.drawable.lang_btn_on);
		} else
			noneBtn.setBackgroundResource(R.drawable.lang_btn);

		nivbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences temp = getSharedPreferences(
						"garnoto.bible.lang", MODE_PRIVATE);
				SharedPreferences.Editor sc_editor = temp.edit();

				// Turning niv on also clears "none". Turning it off sets "none" only when kjv and
				// nasb were both off at draw time. The nasb and kjv handlers follow the same
				// pattern with their own pair.
				if (!niv) {
					sc_editor.putBoolean("niv", true);
					sc_editor.putBoolean("none", false);
				} else {
					sc_editor.putBoolean("niv", false);

					if (!kjv && !nasb)
						sc_editor.putBoolean("none", true);
				}
				sc_editor.commit();

				refreshBtn();
				setupSlide();
			}
		});
		nasbBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences temp = getSharedPreferences(
						"garnoto.bible.lang", MODE_PRIVATE);
				SharedPreferences.Editor sc_editor = temp.edit();

				if (!nasb) {
					sc_editor.putBoolean("nasb", true);
					sc_editor.putBoolean("none", false);
				} else {
					sc_editor.putBoolean("nasb", false);

					if (!kjv && !niv)
						sc_editor.putBoolean("none", true);
				}

				sc_editor.commit();

				refreshBtn();
				setupSlide();

			}
		});
		kjvBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences temp = getSharedPreferences(
						"garnoto.bible.lang", MODE_PRIVATE);
				SharedPreferences.Editor sc_editor = temp.edit();

				if (!kjv) {
					sc_editor.putBoolean("kjv", true);
					sc_editor.putBoolean("none", false);
				} else {
					sc_editor.putBoolean("kjv", false);

					if (!niv && !nasb)
						sc_editor.putBoolean("none", true);
				}
				sc_editor.commit();

				refreshBtn();
				setupSlide();
			}
		});
		noneBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences temp = getSharedPreferences(
						"garnoto.bible.lang", MODE_PRIVATE);
				SharedPreferences.Editor sc_editor = temp.edit();

				// Turning "none" on clears all three translations. Turning it off writes false,
				// but if all three were off at draw time the later putBoolean writes true again,
				// and the editor keeps the last value for a key. With none = true and niv = nasb =
				// kjv = false, "none" therefore stays true.
				if (!none) {
					sc_editor.putBoolean("none", true);
					sc_editor.putBoolean("niv", false);
					sc_editor.putBoolean("nasb", false);
					sc_editor.putBoolean("kjv", false);
				} else {
					sc_editor.putBoolean("none", false);

					if (!kjv && !niv && !nasb)
						sc_editor.putBoolean("none", true);
				}

				sc_editor.commit();

				refreshBtn();
				setupSlide();
			}
		});
	}

	/**
	 * Grid cells are the numbers 1 to verse_count as strings; "3" gives "1", "2", "3" and "0"
	 * gives an empty grid. Integer.valueOf throws NumberFormatException on null or non-numeric
	 * text. The "dark" theme uses gridbtn_black, and every other theme uses gridbtn.
	 */
	public void setupList(final String shortcut, final String title,
			final String title_en, final String title_cn, String verse,
			final String verse_count) {
		final String title_head = getResources().getString(R.string.subtitle_head);
		String title_end =  getResources().getString(R.string.subtitle_end);

		ArrayList<String> count_list = new ArrayList<String>();

		int temp = Integer.valueOf(verse_count);

		for (int i = 1; i <= temp; i++)
			count_list.add(i + "");

		GridView gridView = (GridView) findViewById(R.id.gridView);
		ArrayAdapter<String> adapter;
		String PREFS_NAME_COLOR = "garnoto.bible.color_theme";
		SharedPreferences color_setting = getSharedPreferences(PREFS_NAME_COLOR,
				MODE_PRIVATE);
		String color = color_setting.getString("color_theme", "default");

		if (color.equalsIgnoreCase("dark"))
			adapter = new ArrayAdapter<String>(this, R.layout.gridbtn_black,
					count_list);
		else
			adapter = new ArrayAdapter<String>(this, R.layout.gridbtn,
					count_list);

		gridView.setAdapter(adapter);

		// Sends the clicked cell's own text as "verse", along with the passage extras received
		// here; verse_count is passed on unchanged. The cast works because an ArrayAdapter built
		// from a layout id requires that layout to be a TextView.
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				Intent i = new Intent(VerseNum.this, Display.class);
				i.putExtra("shortcut", shortcut);
				i.putExtra("title", title);
				i.putExtra("title_en", title_en);
				i.putExtra("title_cn", title_cn);
				i.putExtra("verse", ((TextView) v).getText());
				i.putExtra("verse_count", verse_count);
				i.putExtra("type", "normal");
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				overridePendingTransition(0, 0);

			}
		});
	}

	/**
	 * Handles seven mutually exclusive search flags; only search_cuv defaults to true. Each scope
	 * handler acts only when its own flag is off. It writes all seven keys so exactly one is true,
	 * commits, and calls setupSearch again to repaint and rebind.
	 */
	public void setupSearch() {
		String PREFS_NAME_SEARCH = "garnoto.bible.search";
		SharedPreferences search_settings = getSharedPreferences(
				PREFS_NAME_SEARCH, MODE_PRIVATE);

		boolean search_kjv = search_settings.getBoolean("search_kjv", false);
		boolean search_niv = search_settings.getBoolean("search_niv", false);
		boolean search_nasb = search_settings.getBoolean("search_nasb", false);
		boolean search_cuv = search_settings.getBoolean("search_cuv", true);
		boolean search_all = search_settings.getBoolean("search_all", false);
		boolean search_ncv = search_settings.getBoolean("search_ncv", false);
		boolean search_lzz = search_settings.getBoolean("search_lzz", false);

		Button search_kjvBtn = (Button) findViewById(R.id.search_kjv);
		Button search_nivBtn = (Button) findViewById(R.id.search_niv);
		Button search_nasbBtn = (Button) findViewById(R.id.search_nasb);
		Button search_cuvBtn = (Button) findViewById(R.id.search_cuv);
		Button search_allBtn = (Button) findViewById(R.id.search_all);
		Button searchBtn = (Button) findViewById(R.id.searchBtn);
		final EditText searchText = (EditText) findViewById(R.id.searchText);

		Button search_ncvBtn = (Button) findViewById(R.id.search_ncv);
		if (search_ncv) {
			Log.w("Search", "SEARCH NCV: GREEN");
			search_ncvBtn.setBackgroundResource(R.drawable.sliderpage_btn_on);
		} else
			search_ncvBtn.setBackgroundResource(R.drawable.sliderpage_btn);
		search_ncvBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SharedPreferences temp = getSharedPreferences(
						"garnoto.bible.search", MODE_PRIVATE);
				SharedPreferences.Editor sc_editor = temp.edit();

				if (!search_ncv) {
					sc_editor.putBoolean("search_all", false);
					sc_editor.putBoolean("search_cuv", false);
					sc_editor.putBoolean("search_ncv", true);
					sc_editor.putBoolean("search_nasb", false);
					sc_editor.putBoolean("search_niv", false);
					sc_editor.putBoolean("search_kjv", false);
					sc_editor.putBoolean("search_lzz", false);
					sc_editor.commit();
					setupSearch();
				}
			}
		});

		Button search_lzzBtn = (Button) findViewById(R.id.search_lzz);
		if (search_lzz) {
			Log.w("Search", "SEARCH LZZ: GREEN");
			search_lzzBtn.setBackgroundResource(R.drawable.sliderpage_btn_on);
		} else
			search_lzzBtn.setBackgroundResource(R.drawable.sliderpage_btn);
		search_lzzBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SharedPreferences temp = getSharedPreferences(
						"garnoto.bible.search", MODE_PRIVATE);
				SharedPreferences.Editor sc_editor = temp.edit();

				if (!search_lzz) {
					sc_editor.putBoolean("search_all", false);
					sc_editor.putBoolean("search_cuv", false);
					sc_editor.putBoolean("search_ncv", false);
					sc_editor.putBoolean("search_nasb", false);
					sc_editor.putBoolean("search_niv", false);
					sc_editor.putBoolean("search_kjv", false);
					sc_editor.putBoolean("search_lzz", true);
					sc_editor.commit();
					setupSearch();
				}
			}
		});

		Log.w("Search", "SEARCH CUV: " + search_cuv);
		Log.w("Search", "SEARCH ALL: " + search_all);
		Log.w("Search", "SEARCH NIV: " + search_niv);
		Log.w("Search", "SEARCH NASB: " + search_nasb);
		Log.w("Search", "SEARCH KJV: " + search_kjv);

		if (search_all) {
			Log.w("Search", "SEARCH ALL: GREEN");
			search_allBtn.setBackgroundResource(R.drawable.sliderpage_btn_on);
		} else
			search_allBtn.setBackgroundResource(R.drawable.sliderpage_btn);

		if (search_cuv) {
			Log.w("Search", "SEARCH CUV: GREEN");
			search_cuvBtn.setBackgroundResource(R.drawable.sliderpage_btn_on);
		} else
			search_cuvBtn.setBackgroundResource(R.drawable.sliderpage_btn);

		if (search_nasb) {
			Log.w("Search", "SEARCH NASB: GREEN");
			search_nasbBtn.setBackgroundResource(R.drawable.sliderpage_btn_on);
		} else
			search_nasbBtn.setBackgroundResource(R.drawable.sliderpage_btn);

		if (search_niv) {
			Log.w("Search", "SEARCH NIV: GREEN");
			search_nivBtn.setBackgroundResource(R.drawable.sliderpage_btn_on);
		} else
			search_nivBtn.setBackgroundResource(R.drawable.sliderpage_btn);

		if (search_kjv) {
			Log.w("Search", "SEARCH KJV: GREEN");
			search_kjvBtn.setBackgroundResource(R.drawable.sliderpage_btn_on);
		} else
			search_kjvBtn.setBackgroundResource(R.drawable.sliderpage_btn);

		search_allBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SharedPreferences temp = getSharedPreferences(
						"garnoto.bible.search", MODE_PRIVATE);
				SharedPreferences.Editor sc_editor = temp.edit();

				if (!search_all) {
					sc_editor.putBoolean("search_all", true);
					sc_editor.putBoolean("search_cuv", false);
					sc_editor.putBoolean("search_ncv", false);
					sc_editor.putBoolean("search_nasb", false);
					sc_editor.putBoolean("search_niv", false);
					sc_editor.putBoolean("search_kjv", false);
					sc_editor.putBoolean("search_lzz", false);
					sc_editor.commit();
					setupSearch();
				}
			}
		});

		search_cuvBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SharedPreferences temp = getSharedPreferences(
						"garnoto.bible.search", MODE_PRIVATE);
				SharedPreferences.Editor sc_editor = temp.edit();

				if (!search_cuv) {
					sc_editor.putBoolean("search_all", false);
					sc_editor.putBoolean("search_cuv", true);
					sc_editor.putBoolean("search_ncv", false);
					sc_editor.putBoolean("search_nasb", false);
					sc_editor.putBoolean("search_niv", false);
					sc_editor.putBoolean("search_kjv", false);
					sc_editor.putBoolean("search_lzz", false);
					sc_editor.commit();
					setupSearch();
				}
			}
		});
		search_nasbBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SharedPreferences temp = getSharedPreferences(
						"garnoto.bible.search", MODE_PRIVATE);
				SharedPreferences.Editor sc_editor = temp.edit();

				if (!search_nasb) {
					sc_editor.putBoolean("search_all", false);
					sc_editor.putBoolean("search_cuv", false);
					sc_editor.putBoolean("search_ncv", false);
					sc_editor.putBoolean("search_nasb", true);
					sc_editor.putBoolean("search_niv", false);
					sc_editor.putBoolean("search_kjv", false);
					sc_editor.putBoolean("search_lzz", false);
					sc_editor.commit();
					setupSearch();
				}

			}
		});

		search_nivBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SharedPreferences temp = getSharedPreferences(
						"garnoto.bible.search", MODE_PRIVATE);
				SharedPreferences.Editor sc_editor = temp.edit();

				if (!search_niv) {
					sc_editor.putBoolean("search_all", false);
					sc_editor.putBoolean("search_cuv", false);
					sc_editor.putBoolean("search_ncv", false);
					sc_editor.putBoolean("search_nasb", false);
					sc_editor.putBoolean("search_niv", true);
					sc_editor.putBoolean("search_kjv", false);
					sc_editor.putBoolean("search_lzz", false);
					sc_editor.commit();
					setupSearch();
				}
			}
		});

		search_kjvBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SharedPreferences temp = getSharedPreferences(
						"garnoto.bible.search", MODE_PRIVATE);
				SharedPreferences.Editor sc_editor = temp.edit();

				if (!search_kjv) {
					sc_editor.putBoolean("search_all", false);
					sc_editor.putBoolean("search_cuv", false);
					sc_editor.putBoolean("search_ncv", false);
					sc_editor.putBoolean("search_nasb", false);
					sc_editor.putBoolean("search_niv", false);
					sc_editor.putBoolean("search_kjv", true);
					sc_editor.putBoolean("search_lzz", false);
					sc_editor.commit();
					setupSearch();
				}
			}
		});

		// Builds the same list as setupSlide; it is final so the search button's listener can map
		// the selected spinner position back to a book shortcut.
		final ArrayList<String> search_shortcut_list = new ArrayList<String>();
		ArrayList<String> search_title_name = new ArrayList<String>();
		String[] old_array = getResources().getStringArray(R.array.OldTestament);
		String[] new_array = getResources().getStringArray(R.array.NewTestament);

		search_shortcut_list.add("ALL");
		search_title_name.add(getResources()
				.getString(R.string.search_lang_all));
		search_shortcut_list.add("");
		search_title_name
				.add(getResources().getString(R.string.search_old_t));
		search_shortcut_list.add("");
		search_title_name
				.add(getResources().getString(R.string.search_new_t));

		for (int i = 0; i < old_array.length; i++) {
			int index1 = old_array[i].indexOf("?");
			int index2 = old_array[i].indexOf("%");
			int index3 = old_array[i].indexOf("$");
			int index4 = old_array[i].indexOf("#");

			search_shortcut_list.add(old_array[i].substring(index1 + 1, index2));
			search_title_name.add(old_array[i].substring(0, index1) + " "
					+ old_array[i].substring(index4 + 1));
		}

		for (int i = 0; i < new_array.length; i++) {
			int index1 = new_array[i].indexOf("?");
			int index2 = new_array[i].indexOf("%");
			int index3 = new_array[i].indexOf("$");
			int index4 = new_array[i].indexOf("#");

			search_shortcut_list.add(new_array[i].substring(index1 + 1, index2));
			search_title_name.add(new_array[i].substring(0, index1) + " "
					+ new_array[i].substring(index4 + 1));
		}

		final Map<String, String> search_spinner_list = new HashMap<String, String>();
		for (int i = 0; i < search_shortcut_list.size(); i++) {
			search_spinner_list.put(search_shortcut_list.get(i).toUpperCase(),
					search_title_name.get(i));
		}

		final Spinner spinner = (Spinner) findViewById(R.id.search_spinner);
		final ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, search_title_name);
		spinner.setAdapter(listAdapter);

		searchBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Looks the spinner up again at click time and reads its current selection, so the
				// choice made after setup is the one used.
				final Spinner spinner = (Spinner) findViewById(R.id.search_spinner);
				int pos = spinner.getSelectedItemPosition();

				// The text is read at click time as well, so edits made after setup are included.
				Editable input = searchText.getText();

				String search_input = input.toString();
				String target = "";
				// Spinner position 0 gives an empty target, 1 gives "OLD_T", 2 gives "NEW_T", and
				// 3 or more gives the book shortcut at that index. Position 3, for example, is the
				// shortcut parsed from the first OldTestament entry.
				if (pos == 0)
					target = "";
				else if (pos == 1)
					target = "OLD_T";
				else if (pos == 2)
					target = "NEW_T";
				else
					target = search_shortcut_list.get(pos);

				// Keeps "]" when no flag is set. Otherwise the first true flag, in the order all,
				// cuv, niv, nasb, kjv, ncv, lzz, picks the value. Empty input shows a toast and
				// starts nothing.
				String lang = "]";
				if (search_input.equals("")) {
					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.search_error1),
							Toast.LENGTH_LONG).show();
				} else {

					if (search_all)
						lang = "]";
					else if (search_cuv)
						lang = "CUV]";
					else if (search_niv)
						lang = "[NIV]";
					else if (search_nasb)
						lang = "[NASB]";
					else if (search_kjv)
						lang = "[KJV]";
					else if (search_ncv)
						lang = "NCV]";
					else if (search_lzz)
						lang = "LZZ]";

					// Search is started with CLEAR_TOP, an empty "type", and the language tag,
					// text and target chosen above.
					Intent i = new Intent(VerseNum.this, Search.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.putExtra("search_lang", lang);
					i.putExtra("search_text", search_input);
					i.putExtra("search_target", target);
					i.putExtra("type", "");
					startActivity(i);
					overridePendingTransition(0, 0);

				}
			}
		});

		String PREFS_NAME_COLOR = "garnoto.bible.color_theme";
		SharedPreferences color_setting = getSharedPreferences(PREFS_NAME_COLOR,
				MODE_PRIVATE);
		// Final so the theme listeners compare against the theme at draw time. Clicking the
		// current theme's button does nothing.
		final String color = color_setting.getString("color_theme", "default");

		Button theme_default_btn = (Button) findViewById(R.id.theme_default_btn);
		Button theme_dark_btn = (Button) findViewById(R.id.theme_dark_btn);
		Button theme_purple_btn = (Button) findViewById(R.id.theme_purple_btn);

		if (color.equalsIgnoreCase("default")) {
			theme_default_btn
					.setBackgroundResource(R.drawable.sliderpage_btn_on);
			theme_dark_btn.setBackgroundResource(R.drawable.sliderpage_btn);
			theme_purple_btn.setBackgroundResource(R.drawable.sliderpage_btn);
		} else if (color.equalsIgnoreCase("dark")) {
			theme_default_btn.setBackgroundResource(R.drawable.sliderpage_btn);
			theme_dark_btn.setBackgroundResource(R.drawable.sliderpage_btn_on);
			theme_purple_btn.setBackgroundResource(R.drawable.sliderpage_btn);
		} else if (color.equalsIgnoreCase("purple")) {
			theme_default_btn.setBackgroundResource(R.drawable.sliderpage_btn);
			theme_dark_btn.setBackgroundResource(R.drawable.sliderpage_btn);
			theme_purple_btn.setBackgroundResource(R.drawable.sliderpage_btn_on);
		}

		// A theme change writes "color_theme" and a matching background ("white" for default and
		// purple, "black" for dark). It then repaints the drawer and opens Main with "bible_type"
		// OldTestament.
		theme_default_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences temp = getSharedPreferences(
						"garnoto.bible.color_theme", MODE_PRIVATE);
				SharedPreferences.Editor sc_editor = temp.edit();

				if (!color.equalsIgnoreCase("default")) {
					sc_editor.putString("color_theme", "default");
					sc_editor.commit();

					SharedPreferences color_bg = getSharedPreferences(
							"garnoto.bible.color", MODE_PRIVATE);
					SharedPreferences.Editor color_bg_editor = color_bg.edit();

					color_bg_editor.putString("color", "white");
					color_bg_editor.commit();

					setupSlide();
					Intent i = new Intent(VerseNum.this, Main.class);
					i.putExtra("bible_type", "OldTestament");
					i.putExtra("type", "normal");
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					overridePendingTransition(0, 0);
				}
			}
		});

		theme_dark_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				SharedPreferences temp = getSharedPreferences(
						"garnoto.bible.color_theme", MODE_PRIVATE);
				SharedPreferences.Editor sc_editor = temp.edit();

				if (!color.equalsIgnoreCase("dark")) {
					sc_editor.putString("color_theme", "dark");
					sc_editor.commit();

					SharedPreferences color_bg = getSharedPreferences(
							"garnoto.bible.color", MODE_PRIVATE);
					SharedPreferences.Editor color_bg_editor = color_bg.edit();

					color_bg_editor.putString("color", "black");
					color_bg_editor.commit();

					setupSlide();
					Intent i = new Intent(VerseNum.this, Main.class);
					i.putExtra("bible_type", "OldTestament");
					i.putExtra("type", "normal");
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					overridePendingTransition(0, 0);
				}
			}
		});

		theme_purple_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences temp = getSharedPreferences(
						"garnoto.bible.color_theme", MODE_PRIVATE);
				SharedPreferences.Editor sc_editor = temp.edit();

				if (!color.equalsIgnoreCase("purple")) {
					sc_editor.putString("color_theme", "purple");
					sc_editor.commit();

					SharedPreferences color_bg = getSharedPreferences(
							"garnoto.bible.color", MODE_PRIVATE);
					SharedPreferences.Editor color_bg_editor = color_bg.edit();

					color_bg_editor.putString("color", "white");
					color_bg_editor.commit();

					setupSlide();
					Intent i = new Intent(VerseNum.this, Main.class);
					i.putExtra("bible_type", "OldTestament");
					i.putExtra("type", "normal");
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					overridePendingTransition(0, 0);
				}
			}
		});

	}

	/**
	 * Returns the scroll view to the top each time the activity comes back to the foreground.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		scrollView1 = (ScrollView) findViewById(R.id.scrollView1);
		scrollView1.smoothScrollTo(0, 0);
	}

	/**
	 * The menu key toggles the drawer. Every key, including menu, is still passed to the
	 * superclass, so back and other keys keep their normal handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			if (!mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
				mDrawerLayout.openDrawer(GravityCompat.START);
			} else {
				mDrawerLayout.closeDrawers();
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

}
