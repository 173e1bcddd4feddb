/*
 * Shows one chapter in several Bible translations side by side, with a slide-out drawer for
 * translation, script, font size, colour, theme and search settings. onCreate picks a layout from
 * the stored theme. startActivity_uat then reads the chapter from the intent extras, setupDatabase
 * queries the bible table into per-tag lists, and setupList interleaves the enabled versions into
 * display_list and binds the ListView. setupSlide and setupSearch bind the drawer controls, and
 * many of them write a SharedPreferences file and then call the render and binding methods again,
 * so the screen is rebuilt from stored state. The field pos carries a verse-group index across
 * those re-renders, and display_list must stay in step with the list rows because the verse dialog
 * indexes it by row position.
 */
package garnoto.bible;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.ClipboardManager;
import android.text.Editable;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Display extends Activity {
	/**
	 * Rows in the order the ListView shows them, each the uppercased database id, a space and the
	 * verse text; setupList fills it and the verse dialog reads it by row position, so it must be
	 * rebuilt together with the adapter.
	 */
	ArrayList<String> display_list;

	/**
	 * Per-tag rows that setupDatabase fills for the current chapter: hb5_list takes "[CUV]" ids,
	 * cn_list "[_CUV]", ncv_cn_list "[_NCV]", lzz_cn_list "[_LZZ]", and the rest the tag that
	 * matches their name. setupList walks them all by index up to the size of hb5_list.
	 */
	ArrayList<String> hb5_list;
	ArrayList<String> kjv_list;
	ArrayList<String> niv_list;
	ArrayList<String> nasb_list;
	ArrayList<String> cn_list;
	ArrayList<String> ncv_list;
	ArrayList<String> ncv_cn_list;
	ArrayList<String> lzz_list;
	ArrayList<String> lzz_cn_list;

	/**
	 * Verse-group index, meaning the first visible row divided by the number of enabled versions.
	 * The version buttons of startActivity_uat save it, and later drawer actions pass it back so
	 * the list reopens near the same verse.
	 */
	int pos;
	/**
	 * Set only by startActivity from the "none" key of "garnoto.bible.lang"; its listeners read it
	 * to choose the divisor and the next stored state.
	 */
	boolean none;
	/**
	 * Shared by both rendering paths. setupList overwrites niv, nasb and kjv, along with cuv, ncv
	 * and lzz, from "garnoto.bible.lang_ver4".
	 */
	boolean niv;
	boolean nasb;
	boolean kjv;
	
	/**
	 * Written by setupList from "garnoto.bible.lang_ver4"; they decide which version rows enter
	 * display_list and the divisor that turns a group index into a row.
	 */
	boolean cuv;
	boolean ncv;
	boolean lzz;
	/**
	 * Looked up again on each onResume and scrolled to the top there.
	 */
	private ScrollView scrollView1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts at the top of the chapter; only the version buttons of startActivity_uat change
		// pos afterwards.
		pos = 0;
		try {
			 String PREFS_NAME_COLOR="garnoto.bible.color_theme";
             SharedPreferences color_setting = getSharedPreferences(PREFS_NAME_COLOR, MODE_PRIVATE);
             String color=color_setting.getString("color_theme", "default");

			// Any value other than "dark" or "purple", "default" included, ends on display_ver4,
			// because the second if/else chain runs after this one and its else sets that layout
			// again.
			if(color.equalsIgnoreCase("default")){
				setContentView(R.layout.display_ver4);
			}
			if(color.equalsIgnoreCase("dark")){
				setContentView(R.layout.display_black_ver4);
			}
			else if(color.equalsIgnoreCase("purple")){
				setContentView(R.layout.display_purple_ver4);
			}else{
				setContentView(R.layout.display_ver4);
			}

			
		} catch (Exception E) {
			E.printStackTrace();
		}
		// Drawer lookups follow setContentView; mDrawerLayout is then used by the menu button and
		// by onKeyDown.
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

		try {
			// getExtras() returns null for an intent without extras. The NullPointerException then
			// lands in the catch below, and setupSlide is not reached.
			String listview_pos = getIntent().getExtras().getString(
					"listview_pos");
			// A caller may pass a verse-group index in "listview_pos"; without it "" is used,
			// which tells setupList not to scroll.
			if (listview_pos != null) {
				startActivity_uat(listview_pos);
			} else {
				startActivity_uat("");
			}
			// Runs after the first render, so the drawer shows the version flags as they stand
			// after startActivity_uat's fallback to "cuv".
			setupSlide();
		} catch (Exception E) {
			E.printStackTrace();
		}
	}

	int uat_clickcount=0;
	private FrameLayout mDrawer;
	private DrawerLayout mDrawerLayout;

	/**
	 * Binds every drawer control and colours each toggle from stored preferences. It is called
	 * again after many toggles, which replaces listeners and backgrounds, so each listener acts on
	 * the values read during the call that bound it.
	 */
	public void setupSlide() {
		Button version_btn = (Button) findViewById(R.id.app_version_btn);
		ImageButton menu=(ImageButton)findViewById(R.id.menu);
		menu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mDrawerLayout.openDrawer(Gravity.START);
			}
		});
		Button slide_oldBtn = (Button) findViewById(R.id.slide_oldBtn);
		Button slide_newBtn = (Button) findViewById(R.id.slide_newBtn);
		// Each testament button blanks the saved last-verse entry, then opens Main for that
		// testament with FLAG_ACTIVITY_CLEAR_TOP and no transition animation.
		slide_oldBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences temp = getSharedPreferences("garnoto.bible.lastverse", MODE_PRIVATE);
				SharedPreferences.Editor sc_editor = temp.edit();
				sc_editor.putString("shortcut", "");
				sc_editor.putString("title", "");
				sc_editor.putString("title_en", "");
				sc_editor.putString("title_cn", "");
				sc_editor.putString("verse", "");
				sc_editor.putString("verse_count","");
				// commit writes synchronously, so the cleared entry is stored before Main starts.
				sc_editor.commit();

				  Intent i = new Intent(Display.this, Main.class);
				  i.putExtra("bible_type", "OldTestament");
				  i.putExtra("type", "normal");
				  i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				  startActivity(i);
				  overridePendingTransition(0, 0);
			}

		});
		slide_newBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences temp = getSharedPreferences("garnoto.bible.lastverse", MODE_PRIVATE);
				SharedPreferences.Editor sc_editor = temp.edit();
				sc_editor.putString("shortcut", "");
				sc_editor.putString("title", "");
				sc_editor.putString("title_en", "");
				sc_editor.putString("title_cn", "");
				sc_editor.putString("verse", "");
				sc_editor.putString("verse_count","");
				sc_editor.commit();
				

					  Intent i = new Intent(Display.this, Main.class);
					  i.putExtra("bible_type", "NewTestament");
					  i.putExtra("type", "normal");
					  i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					  startActivity(i);
				  overridePendingTransition(0, 0);
			}

		});


		version_btn.setText(getResources().getString(R.string.version));

		// Index order must match buttonIDs and the switch in each click listener below.
		boolean resultArray[] = new boolean[6];
		resultArray[0] = false; // CUV
		resultArray[1] = false; // NCV
		resultArray[2] = false; // KJV
		resultArray[3] = false; // NIV
		resultArray[4] = false; // NASB
		resultArray[5] = false; // LZZ

		String PREFS_NAME = "garnoto.bible.lang_ver4";
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		resultArray[0] = settings.getBoolean("cuv", false);
		resultArray[1] = settings.getBoolean("ncv", false);
		resultArray[2] = settings.getBoolean("kjv", false);
		resultArray[3] = settings.getBoolean("niv", false);
		resultArray[4] = settings.getBoolean("nasb", false);
		resultArray[5] = settings.getBoolean("lzz", false);
		
		final int[] buttonIDs=new int[]{R.id.slide_cuv,R.id.slide_ncv,R.id.slide_kjv,R.id.slide_niv,R.id.slide_nasb,R.id.slide_lzz};
		Button b;
		// When no version is enabled, CUV is switched on and the flags are read back, so at least
		// one button shows as on and setupList has rows to show.
		if (!resultArray[0] && !resultArray[1] && !resultArray[2]
				&& !resultArray[3]&& !resultArray[4]&& !resultArray[5]) {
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
		// The listeners read this array, so a click toggles against the state read on this call;
		// the setupSlide call after each click rebuilds it.
		final boolean[] temp_resultArray=resultArray;
		for (int i=0;i<buttonIDs.length;i++) {
			b=(Button)findViewById(buttonIDs[i]);
			// k copies the loop index for the listener, because the changing loop variable cannot
			// be captured.
			final int k=i;
			if(resultArray[i]){
				b.setBackgroundResource(R.drawable.lang_btn_on);
			}else{
				b.setBackgroundResource(R.drawable.lang_btn);
			}
			b.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					SharedPreferences temp = getSharedPreferences("garnoto.bible.lang_ver4", MODE_PRIVATE);
					SharedPreferences.Editor sc_editor = temp.edit();
					String lang="";
					switch(k){
					case 0:lang="cuv"; break;
					case 1:lang="ncv"; break;
					case 2:lang="kjv"; break;
					case 3:lang="niv"; break;
					case 4:lang="nasb"; break;
					case 5:lang="lzz"; break;
					}
					// Flips the stored flag. Turning the last one off is allowed here, because the
					// startActivity_uat call that follows finds none set and switches CUV back on.
					if(!temp_resultArray[k]){
						sc_editor.putBoolean(lang, true);
					}else
					{
						sc_editor.putBoolean(lang, false);
					}
					sc_editor.commit();
					// Re-renders at the group index saved in pos, not at the current scroll
					// position, then refreshes the drawer.
					startActivity_uat("" + pos);
					setupSlide();
				}

			});
		}
			
		   String PREFS_NAME_CHINESE="garnoto.bible.chinese";
		   SharedPreferences chinese_settings = getSharedPreferences(PREFS_NAME_CHINESE, MODE_PRIVATE);
		   // zh defaults to true. True makes setupList use hb5_list, ncv_list and lzz_list; false
		   // makes it use the underscore-tagged cn_list, ncv_cn_list and lzz_cn_list.
		   boolean isBig5=chinese_settings.getBoolean("zh", true);
		   Button chinese_zh = (Button) findViewById(R.id.chinese_zh);
		   final Button chinese_cn = (Button) findViewById(R.id.chinese_cn);
		   if(isBig5){
			   chinese_zh.setBackgroundResource(R.drawable.sliderpage_btn_on);
			   chinese_cn.setBackgroundResource(R.drawable.sliderpage_btn);
		   }else{
			   chinese_zh.setBackgroundResource(R.drawable.sliderpage_btn);
			   chinese_cn.setBackgroundResource(R.drawable.sliderpage_btn_on);
		   }
		   // Each script button writes only when it is not already the selected one, so tapping
		   // the active button does nothing.
		   chinese_zh.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					SharedPreferences temp = getSharedPreferences("garnoto.bible.chinese", MODE_PRIVATE);
					SharedPreferences.Editor sc_editor = temp.edit();
					if (!isBig5) {
						sc_editor.putBoolean("zh", true);
						sc_editor.commit();
						setupSlide();
						startActivity_uat("" + pos);
					}
				}

			});
		   
	         chinese_cn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					SharedPreferences temp = getSharedPreferences("garnoto.bible.chinese", MODE_PRIVATE);
					SharedPreferences.Editor sc_editor = temp.edit();
					if (isBig5) {
						sc_editor.putBoolean("zh", false);
						sc_editor.commit();
						setupSlide();
						startActivity_uat("" + pos);
					}
				}

			});
		

		   // Builds the book chooser for the search spinner: three fixed entries for all, Old
		   // Testament and New Testament with placeholder shortcuts, then one entry per book.
		   // setupSearch repeats this and sets an adapter on the same spinner again.
		   ArrayList<String> search_shortcut_list = new ArrayList<String>();
		   ArrayList<String> search_title_name = new ArrayList<String>();
		   String old_array[] = getResources().getStringArray(R.array.OldTestament);
		   String new_array[] = getResources().getStringArray(R.array.NewTestament);
		   search_shortcut_list.add("ALL");
		   search_title_name.add(getResources().getString(R.string.search_lang_all));
		   search_shortcut_list.add("");
		   search_title_name.add(getResources().getString(R.string.search_old_t));
		   search_shortcut_list.add("");
		   search_title_name.add(getResources().getString(R.string.search_new_t));
		   // Each resource entry is split at its first "?", "%" and "#": the shortcut is the text
		   // between "?" and "%", and the label joins the text before "?" to the text after "#".
		   // An entry missing "?" or "%" makes substring throw.
		   for(int i=0;i<old_array.length;i++){
			   int index1=old_array[i].indexOf("?");
			   int index2=old_array[i].indexOf("%");
			   int index3=old_array[i].indexOf("$");
			   int index4=old_array[i].indexOf("#");
			   search_shortcut_list.add(old_array[i].substring(index1+1, index2));
			   search_title_name.add(old_array[i].substring(0, index1)+" "+old_array[i].substring(index4+1));
		   }
		   for(int i=0;i<new_array.length;i++){
			   int index1=new_array[i].indexOf("?");
			   int index2=new_array[i].indexOf("%");
			   int index3=new_array[i].indexOf("$");
			   int index4=new_array[i].indexOf("#");
			   search_shortcut_list.add(new_array[i].substring(index1+1, index2));
			   search_title_name.add(new_array[i].substring(0, index1)+" "+new_array[i].substring(index4+1));
		   }
		   // Keyed by uppercased shortcut; the two "" placeholders share one key, so the New
		   // Testament label replaces the Old Testament one.
		   final Map<String, String> search_spinner_list = new HashMap<String, String>();
		   for(int i=0;i<search_shortcut_list.size();i++){
			   search_spinner_list.put(search_shortcut_list.get(i).toUpperCase(), search_title_name.get(i));
		   }
		   
		   Spinner spinner = (Spinner)findViewById(R.id.search_spinner);
		   ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(this,
	                android.R.layout.simple_spinner_item, search_title_name);
		   spinner.setAdapter(listAdapter);
		   
		   // setupSearch binds the search buttons and replaces the spinner adapter set just above.
		   setupSearch();
		   
		   final SeekBar fontSize_seekBar = (SeekBar) findViewById(R.id.fontSize_seekBar);
   		   
		   fontSize_seekBar.setOnTouchListener(new OnTouchListener() {
	            @Override
	            public boolean onTouch(View v, MotionEvent event) {
	            // Disallow the touch request for parent scroll on touch of child view
	            int action = event.getAction();
	            switch (action) {
	                case MotionEvent.ACTION_DOWN:
	                    v.getParent().requestDisallowInterceptTouchEvent(true);
	                    break;
	                case MotionEvent.ACTION_UP:
	                    // Allow ScrollView to intercept touch events.
	                    v.getParent().requestDisallowInterceptTouchEvent(false);
	                    break;
	                }
	 
	                // Let the seek bar handle the touch itself.
	                v.onTouchEvent(event);
	                return true;
	            }
	        });
		   
		   final TextView seekBar_value = (TextView) findViewById(R.id.seekBar_value);
		   // Previews the size on the label while dragging. The size is progress / 2 + 10, so
		   // progress 18 shows 19 and progress 0 shows 10. Nothing is saved until the confirm
		   // button is pressed.
		   fontSize_seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				int filterprogress=progress/2+10;
				seekBar_value.setTextSize(filterprogress);
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

		});
		   
		   // Inverse of the preview mapping: the default size 19 gives progress (19 - 10) * 2 =
		   // 18, which maps back to 18 / 2 + 10 = 19.
		   SharedPreferences seekBar_setting = getSharedPreferences("garnoto.bible.textsize", MODE_PRIVATE);
		   int textsize=seekBar_setting.getInt("textsize", 19);
		   textsize=(textsize-10)*2;
		   fontSize_seekBar.setProgress(textsize);
		   
		   Button confirm_seekBarBtn = (Button) findViewById(R.id.confirm_seekBarBtn);
		   confirm_seekBarBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					SharedPreferences temp = getSharedPreferences("garnoto.bible.textsize", MODE_PRIVATE);
					SharedPreferences.Editor sc_editor = temp.edit();
					// Same mapping as the preview; odd progress rounds down, so 21 / 2 + 10 = 20.
					int filterprogress=fontSize_seekBar.getProgress()/2+10;
					sc_editor.putInt("textsize", filterprogress);
					sc_editor.commit();
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.seekBar_toast), Toast.LENGTH_LONG).show();
					startActivity_uat("" + pos);
				}

			});
		   
		   Button reset_seekBarBtn = (Button) findViewById(R.id.reset_seekBarBtn);
		   reset_seekBarBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					SharedPreferences temp = getSharedPreferences("garnoto.bible.textsize", MODE_PRIVATE);
					SharedPreferences.Editor sc_editor = temp.edit();
					// Stores 19 directly. The progress of 19 set next also maps to 19 / 2 + 10 =
					// 19 under integer division, so the bar and the stored size agree.
					sc_editor.putInt("textsize", 19);
					sc_editor.commit();
					fontSize_seekBar.setProgress(19);
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.seekBar_toast), Toast.LENGTH_LONG).show();
					startActivity_uat("" + pos);
				}

			});
		   
		   // List background, "white" or "black", which setupList reads again to pick the row
		   // layout. Any other value leaves both buttons with the backgrounds from the layout.
		   String PREFS_NAME3="garnoto.bible.color";
		   SharedPreferences settings3 = getSharedPreferences(PREFS_NAME3, MODE_PRIVATE);
		   String color=settings3.getString("color","white");
		   
		   
		   Button setting_color_white = (Button) findViewById(R.id.setting_color_white);
		   Button setting_color_black = (Button) findViewById(R.id.setting_color_black);
		
		   if(color.equals("white")){
			   setting_color_white.setBackgroundResource(R.drawable.sliderpage_btn_on);
			   setting_color_black.setBackgroundResource(R.drawable.sliderpage_btn);
		   }
		   else if(color.equals("black")){
			   setting_color_white.setBackgroundResource(R.drawable.sliderpage_btn);
			   setting_color_black.setBackgroundResource(R.drawable.sliderpage_btn_on);
		   }
		   setting_color_white.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					SharedPreferences temp = getSharedPreferences("garnoto.bible.color", MODE_PRIVATE);
					SharedPreferences.Editor sc_editor = temp.edit();
					sc_editor.putString("color", "white");
					sc_editor.commit();
					// setupSlide recolours the buttons, then the re-render rebuilds the list in
					// the new row layout.
					setupSlide();
					startActivity_uat("" + pos);
				}

			});
		   setting_color_black.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					SharedPreferences temp = getSharedPreferences("garnoto.bible.color", MODE_PRIVATE);
					SharedPreferences.Editor sc_editor = temp.edit();
					sc_editor.putString("color", "black");
					sc_editor.commit();
					setupSlide();
					startActivity_uat("" + pos);
				}

			});
		   
	}

	/**
	 * Renders the chapter named by the launching intent's extras. It records that chapter as the
	 * last one shown, loads its rows for every tag, and builds the list from the flags in
	 * "garnoto.bible.lang_ver4". listview_pos is a verse-group index to scroll to, or "" to
	 * leave the list at the top. The intent must carry extras, and "verse" and "verse_count" must
	 * parse as integers for the arrow buttons.
	 */
	public void startActivity_uat(String listview_pos) {
		// All values come from the launching intent, not from preferences, so a re-render shows
		// the chapter that opened this activity.
		String shortcut = getIntent().getExtras().getString("shortcut");
		String title = getIntent().getExtras().getString("title");
		String title_en = getIntent().getExtras().getString("title_en");
		String title_cn = getIntent().getExtras().getString("title_cn");
		String verse = getIntent().getExtras().getString("verse");
		String verse_count = getIntent().getExtras().getString("verse_count");
		String type = getIntent().getExtras().getString("type");

		// Saves the chapter as the last one read; the testament buttons in setupSlide blank this
		// same entry.
		SharedPreferences temp = getSharedPreferences(
				"garnoto.bible.lastverse", MODE_PRIVATE);
		SharedPreferences.Editor sc_editor = temp.edit();
		sc_editor.putString("shortcut", shortcut);
		sc_editor.putString("title", title);
		sc_editor.putString("title_en", title_en);
		sc_editor.putString("title_cn", title_cn);
		sc_editor.putString("verse", verse);
		sc_editor.putString("verse_count", verse_count);
		sc_editor.commit();

		TextView tv = (TextView) findViewById(R.id.title);
		String subtitle_head = getResources().getString(R.string.subtitle_head);
		String subtitle_end = getResources().getString(R.string.subtitle_end);
		tv.setText(title + "\n" + title_en);
		TextView verse_num = (TextView) findViewById(R.id.verse_num);
		verse_num.setText("Ch" + verse);

		// The lists are replaced before the query, so repeated renders do not keep rows from an
		// earlier call.
		display_list = new ArrayList<String>();

		hb5_list = new ArrayList<String>();
		kjv_list = new ArrayList<String>();
		niv_list = new ArrayList<String>();
		nasb_list = new ArrayList<String>();

		cn_list = new ArrayList<String>();
		ncv_list = new ArrayList<String>();
		ncv_cn_list = new ArrayList<String>();
		lzz_list = new ArrayList<String>();
		lzz_cn_list = new ArrayList<String>();
		// setupDatabase fills the per-tag lists and then calls setupList, which builds and binds
		// the rows from the flags stored at that moment.
		setupDatabase(shortcut, verse, listview_pos);

		boolean resultArray[] = new boolean[6];
		resultArray[0] = false; // CUV
		resultArray[1] = false; // NCV
		resultArray[2] = false; // KJV
		resultArray[3] = false; // NIV
		resultArray[4] = false; // NASB
		resultArray[5] = false; // LZZ

		String PREFS_NAME = "garnoto.bible.lang_ver4";
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		resultArray[0] = settings.getBoolean("cuv", false);
		resultArray[1] = settings.getBoolean("ncv", false);
		resultArray[2] = settings.getBoolean("kjv", false);
		resultArray[3] = settings.getBoolean("niv", false);
		resultArray[4] = settings.getBoolean("nasb", false);
		resultArray[5] = settings.getBoolean("lzz", false);

		final int[] buttonIDs=new int[6];
		buttonIDs[0]=R.id.cuv;
		buttonIDs[1]=R.id.ncv;
		buttonIDs[2]=R.id.kjv;
		buttonIDs[3]=R.id.niv;
		buttonIDs[4]=R.id.nasb;
		buttonIDs[5]=R.id.lzz;
		Button b;

		// Same fallback as in setupSlide. The list was already built above with no version
		// enabled, so after storing cuv the method calls itself to rebuild it. The inner call
		// finds cuv set and does not recurse again.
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

			startActivity_uat("" + pos);
			setupSlide();
		}
		
		String PREFS_NAME_COLOR="garnoto.bible.color_theme";
        SharedPreferences color_setting = getSharedPreferences(PREFS_NAME_COLOR, MODE_PRIVATE);
        String color=color_setting.getString("color_theme", "default");
        
        // Enabled buttons take the on background that matches the theme; disabled ones use
        // lang_btn in every theme.
        for (int i=0;i<buttonIDs.length;i++) {
			b=(Button)findViewById(buttonIDs[i]);
			final int k=i;
			if(resultArray[i]){
				if(color.equalsIgnoreCase("default")){
					b.setBackgroundResource(R.drawable.lang_btn_on);
				}else if(color.equalsIgnoreCase("dark")){
					b.setBackgroundResource(R.drawable.lang_btn_on_dark);
				}else if(color.equalsIgnoreCase("purple")){
					b.setBackgroundResource(R.drawable.lang_btn_on_yellow);
				}else{
					b.setBackgroundResource(R.drawable.lang_btn_on);
				}
			}else{
				b.setBackgroundResource(R.drawable.lang_btn);
			}

		// A new array for each render, so the listener counts the flags as they were when this
		// render bound it.
		final boolean[] temp_resultArray=resultArray;
		b.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SharedPreferences temp = getSharedPreferences("garnoto.bible.lang_ver4", MODE_PRIVATE);
				SharedPreferences.Editor sc_editor = temp.edit();
				String lang="";
				switch(k){
				case 0:lang="cuv"; break;
				case 1:lang="ncv"; break;
				case 2:lang="kjv"; break;
				case 3:lang="niv"; break;
				case 4:lang="nasb"; break;
				case 5:lang="lzz"; break;
				}
				ListView listview = (ListView) findViewById(R.id.list);
				// Turns the first visible row into a verse-group index. With CUV, KJV and NIV on,
				// each verse takes three rows, so row 7 gives 7 / 3 = 2; setupList later
				// multiplies by the new count to scroll back to that verse.
				int firstpos2 = listview.getFirstVisiblePosition();
				int temp_pos=0;
				
				if(temp_resultArray[0] ){temp_pos++;}
				if(temp_resultArray[1] ){temp_pos++;}
				if(temp_resultArray[2] ){temp_pos++;}
				if(temp_resultArray[3] ){temp_pos++;}
				if(temp_resultArray[4] ){temp_pos++;}
				if(temp_resultArray[5] ){temp_pos++;}

				// temp_pos is at least 1 here because the fallback above leaves at least one flag
				// set. The result is stored in the field, so later drawer actions also re-render
				// at this verse.
				pos = firstpos2 / temp_pos;
				
				if(!temp_resultArray[k]){
					sc_editor.putBoolean(lang, true);
				}else
				{
					sc_editor.putBoolean(lang, false);
				}
				
				sc_editor.commit();
				startActivity_uat("" + pos);
				setupSlide();
				
			}

		});
		}
		// Tapping the title or the chapter label opens VerseNum for this book with verse reset to
		// "1".
		tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Display.this, VerseNum.class);
				i.putExtra("shortcut", shortcut);
				i.putExtra("title", title);
				i.putExtra("title_en", title_en);
				i.putExtra("title_cn", title_cn);
				i.putExtra("verse", "1");
				i.putExtra("verse_count", verse_count);
				i.putExtra("type", "normal");
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				overridePendingTransition(0, 0);
			}

		});
		verse_num.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Display.this, VerseNum.class);
				i.putExtra("shortcut", shortcut);
				i.putExtra("title", title);
				i.putExtra("title_en", title_en);
				i.putExtra("title_cn", title_cn);
				i.putExtra("verse", "1");
				i.putExtra("verse_count", verse_count);
				i.putExtra("type", "normal");
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				overridePendingTransition(0, 0);
			}

		});
		ImageButton leftBtn = (ImageButton) findViewById(R.id.leftBtn);
		leftBtn.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Verse is compared as text, so only the exact string "1" blocks going back.
				// Otherwise a new Display starts with verse minus one, so "3" gives "2", and the
				// other extras are carried over.
				if (!verse.equals("1")) {
					Intent i = new Intent(Display.this, Display.class);
					i.putExtra("shortcut", shortcut);
					i.putExtra("title", title);
					i.putExtra("title_en", title_en);
					i.putExtra("title_cn", title_cn);
					i.putExtra("verse", "" + (Integer.parseInt(verse) - 1));
					i.putExtra("verse_count", verse_count);
					i.putExtra("type", "normal");
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					overridePendingTransition(0, 0);
				}
			}

		});
		ImageButton RightBtn = (ImageButton) findViewById(R.id.RightBtn);
		RightBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Moves forward only while verse is below verse_count. Both must parse as
				// integers, or the click throws NumberFormatException.
				if (Integer.parseInt(verse) < Integer.parseInt(verse_count)) {
					Intent i = new Intent(Display.this, Display.class);
					i.putExtra("shortcut", shortcut);
					i.putExtra("title", title);
					i.putExtra("title_en", title_en);
					i.putExtra("title_cn", title_cn);
					i.putExtra("verse", "" + (Integer.parseInt(verse) + 1));
					i.putExtra("verse_count", verse_count);
					i.putExtra("type", "normal");
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					overridePendingTransition(0, 0);
				}
			}

		});
	}

	/**
	 * An alternate rendering path, like startActivity_uat, except that it reads the niv, nasb and
	 * kjv flags and a "none" choice from "garnoto.bible.lang". It overloads
	 * Activity.startActivity by parameter type, so the startActivity(Intent) calls inside its
	 * listeners go to the framework method and do not recurse.
	 */
	public void startActivity(String listview_pos) {
		String shortcut = getIntent().getExtras().getString("shortcut");
		String title = getIntent().getExtras().getString("title");
		String title_en = getIntent().getExtras().getString("title_en");
		String title_cn = getIntent().getExtras().getString("title_cn");
		String verse = getIntent().getExtras().getString("verse");
		String verse_count = getIntent().getExtras().getString("verse_count");
		String type = getIntent().getExtras().getString("type");

		SharedPreferences temp = getSharedPreferences(
				"garnoto.bible.lastverse", MODE_PRIVATE);
		SharedPreferences.Editor sc_editor = temp.edit();
		sc_editor.putString("shortcut", shortcut);
		sc_editor.putString("title", title);
		sc_editor.putString("title_en", title_en);
		sc_editor.putString("title_cn", title_cn);
		sc_editor.putString("verse", verse);
		sc_editor.putString("verse_count", verse_count);
		sc_editor.commit();

		TextView tv = (TextView) findViewById(R.id.title);
		String subtitle_head = getResources().getString(R.string.subtitle_head);
		String subtitle_end = getResources().getString(R.string.subtitle_end);
		tv.setText(title + "\n" + title_en);
		TextView verse_num = (TextView) findViewById(R.id.verse_num);
		verse_num.setText("Ch" + verse);

		display_list = new ArrayList<String>();

		hb5_list = new ArrayList<String>();
		kjv_list = new ArrayList<String>();
		niv_list = new ArrayList<String>();
		nasb_list = new ArrayList<String>();

		cn_list = new ArrayList<String>();
		ncv_list = new ArrayList<String>();
		ncv_cn_list = new ArrayList<String>();
		lzz_list = new ArrayList<String>();
		lzz_cn_list = new ArrayList<String>();
		// setupList, called inside setupDatabase, sets niv, nasb and kjv from
		// "garnoto.bible.lang_ver4". The reads below then replace them with the values from
		// "garnoto.bible.lang", which the buttons and listeners here use.
		setupDatabase(shortcut, verse, listview_pos);

		String PREFS_NAME = "garnoto.bible.lang";
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		none = settings.getBoolean("none", false);
		niv = settings.getBoolean("niv", false);
		// Only nasb defaults to true, so with an empty preference file the NASB button shows as
		// on.
		nasb = settings.getBoolean("nasb", true);
		kjv = settings.getBoolean("kjv", false);

		Button nivbtn = (Button) findViewById(R.id.niv);
		final Button nasbBtn = (Button) findViewById(R.id.nasb);
		final Button kjvBtn = (Button) findViewById(R.id.kjv);
		final Button noneBtn = (Button) findViewById(R.id.none);

		
        String PREFS_NAME_COLOR="garnoto.bible.color_theme";
        SharedPreferences color_setting = getSharedPreferences(PREFS_NAME_COLOR, MODE_PRIVATE);
        String color=color_setting.getString("color_theme", "default");
        
		// The else below repeats the "default" branch, so any theme other than dark or purple ends
		// on lang_btn_on.
		if (niv) {
			if(color.equalsIgnoreCase("default")){
				nivbtn.setBackgroundResource(R.drawable.lang_btn_on);
			}
			
			if(color.equalsIgnoreCase("dark")){
				nivbtn.setBackgroundResource(R.drawable.lang_btn_on_dark);
			}else if(color.equalsIgnoreCase("purple")){
				nivbtn.setBackgroundResource(R.drawable.lang_btn_on_yellow);
			}else{
				nivbtn.setBackgroundResource(R.drawable.lang_btn_on);
			}
		} else {
			nivbtn.setBackgroundResource(R.drawable.lang_btn);
			
		}

		if (nasb) {
			if(color.equalsIgnoreCase("default")){
				nasbBtn.setBackgroundResource(R.drawable.lang_btn_on);
			}
			
			if(color.equalsIgnoreCase("dark")){
				nasbBtn.setBackgroundResource(R.drawable.lang_btn_on_dark);
			}else if(color.equalsIgnoreCase("purple")){
				nasbBtn.setBackgroundResource(R.drawable.lang_btn_on_yellow);
			}else{
				nasbBtn.setBackgroundResource(R.drawable.lang_btn_on);
			}
		} else {
			nasbBtn.setBackgroundResource(R.drawable.lang_btn);
		}

		if (kjv) {
			if(color.equalsIgnoreCase("default")){
				kjvBtn.setBackgroundResource(R.drawable.lang_btn_on);
			}
			
			if(color.equalsIgnoreCase("dark")){
				kjvBtn.setBackgroundResource(R.drawable.lang_btn_on_dark);
			}else if(color.equalsIgnoreCase("purple")){
				kjvBtn.setBackgroundResource(R.drawable.lang_btn_on_yellow);
			}else{
				kjvBtn.setBackgroundResource(R.drawable.lang_btn_on);
			}
		} else {
			kjvBtn.setBackgroundResource(R.drawable.lang_btn);
		}

		if (none) {
			if(color.equalsIgnoreCase("default")){
				noneBtn.setBackgroundResource(R.drawable.lang_btn_on);
			}
			
			if(color.equalsIgnoreCase("dark")){
				noneBtn.setBackgroundResource(R.drawable.lang_btn_on_dark);
			}else if(color.equalsIgnoreCase("purple")){
				noneBtn.setBackgroundResource(R.drawable.lang_btn_on_yellow);
			}else{
				noneBtn.setBackgroundResource(R.drawable.lang_btn_on);
			}
		} else {
			noneBtn.setBackgroundResource(R.drawable.lang_btn);
		}

		final ListView listview = (ListView) findViewById(R.id.list);
		// Each of the four listeners starts temp_pos at 1 and adds one per set flag, or keeps 1
		// when none is set. With niv and kjv set, first row 9 gives 9 / 3 = 3. The local pos hides
		// the field and goes only to this method's re-render.
		nivbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int firstpos = listview.getFirstVisiblePosition();
				int temp_pos=1;
				if (none) {
					temp_pos = 1;
				} else {
					if (niv){ temp_pos++; }
					if (nasb){ temp_pos++; }
					if (kjv){ temp_pos++; }
				}

				int pos = firstpos / temp_pos;

				SharedPreferences temp = getSharedPreferences(
						"garnoto.bible.lang", MODE_PRIVATE);
				SharedPreferences.Editor sc_editor = temp.edit();
				// Turning a version on clears "none"; turning it off sets "none" when the other
				// two are already off, so one of the four buttons stays on.
				if (!niv) {
					sc_editor.putBoolean("niv", true);
					sc_editor.putBoolean("none", false);

				} else {
					sc_editor.putBoolean("niv", false);
					if (!kjv && !nasb) {
						sc_editor.putBoolean("none", true);
					}
				}

				sc_editor.commit();
				// This is the String overload, so the screen re-renders through startActivity and
				// not startActivity_uat.
				startActivity("" + pos);
				setupSlide();
			}

		});
		nasbBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int firstpos = listview.getFirstVisiblePosition();
				int temp_pos=1;
				if (none) {
					temp_pos = 1;
				} else {
					if (niv){ temp_pos++; }
					if (nasb){ temp_pos++; }
					if (kjv){ temp_pos++; }
				}

				int pos = firstpos / temp_pos;

				SharedPreferences temp = getSharedPreferences(
						"garnoto.bible.lang", MODE_PRIVATE);
				SharedPreferences.Editor sc_editor = temp.edit();
				if (!nasb) {
					sc_editor.putBoolean("nasb", true);
					sc_editor.putBoolean("none", false);
				} else {
					sc_editor.putBoolean("nasb", false);
					if (!kjv && !niv) {
						sc_editor.putBoolean("none", true);
					}
				}

				sc_editor.commit();
				startActivity("" + pos);
				setupSlide();
			}

		});
		kjvBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int firstpos = listview.getFirstVisiblePosition();
				int temp_pos=1;
				if (none) {
					temp_pos = 1;
				} else {
					if (niv){ temp_pos++; }
					if (nasb){ temp_pos++; }
					if (kjv){ temp_pos++; }
				}

				int pos = firstpos / temp_pos;

				SharedPreferences temp = getSharedPreferences(
						"garnoto.bible.lang", MODE_PRIVATE);
				SharedPreferences.Editor sc_editor = temp.edit();
				if (!kjv) {
					sc_editor.putBoolean("kjv", true);
					sc_editor.putBoolean("none", false);
				} else {
					sc_editor.putBoolean("kjv", false);
					if (!niv && !nasb) {
						sc_editor.putBoolean("none", true);
					}
				}

				sc_editor.commit();
				startActivity("" + pos);
				setupSlide();
			}

		});
		noneBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int firstpos = listview.getFirstVisiblePosition();
				int temp_pos=1;
				if (none) {
					temp_pos = 1;
				} else {
					if (niv){ temp_pos++; }
					if (nasb){ temp_pos++; }
					if (kjv){ temp_pos++; }
				}

				int pos = firstpos / temp_pos;

				SharedPreferences temp = getSharedPreferences(
						"garnoto.bible.lang", MODE_PRIVATE);
				SharedPreferences.Editor sc_editor = temp.edit();
				// Turning none on clears all three versions. Turning it off while all three are
				// off writes "none" true again; in one editor the later put wins, so the stored
				// state does not change.
				if (!none) {
					sc_editor.putBoolean("none", true);
					sc_editor.putBoolean("niv", false);
					sc_editor.putBoolean("nasb", false);
					sc_editor.putBoolean("kjv", false);
				} else {
					sc_editor.putBoolean("none", false);
					if (!kjv && !niv && !nasb) {
						sc_editor.putBoolean("none", true);
					}
				}

				sc_editor.commit();
				startActivity("" + pos);
				setupSlide();
			}

		});
		// Unlike the ones in startActivity_uat, these VerseNum intents carry no "title_cn".
		tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Display.this, VerseNum.class);
				i.putExtra("shortcut", shortcut);
				i.putExtra("title", title);
				i.putExtra("title_en", title_en);
				i.putExtra("verse", "1");
				i.putExtra("verse_count", verse_count);
				i.putExtra("type", "normal");
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				overridePendingTransition(0, 0);
			}

		});
		verse_num.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Display.this, VerseNum.class);
				i.putExtra("shortcut", shortcut);
				i.putExtra("title", title);
				i.putExtra("title_en", title_en);
				i.putExtra("verse", "1");
				i.putExtra("verse_count", verse_count);
				i.putExtra("type", "normal");
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				overridePendingTransition(0, 0);
			}

		});
		ImageButton leftBtn = (ImageButton) findViewById(R.id.leftBtn);
		leftBtn.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				if (!verse.equals("1")) {
					Intent i = new Intent(Display.this, Display.class);
					i.putExtra("shortcut", shortcut);
					i.putExtra("title", title);
					i.putExtra("title_en", title_en);
					i.putExtra("title_cn", title_cn);
					i.putExtra("verse", "" + (Integer.parseInt(verse) - 1));
					i.putExtra("verse_count", verse_count);
					i.putExtra("type", "normal");
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					overridePendingTransition(0, 0);
				}

			}

		});
		ImageButton RightBtn = (ImageButton) findViewById(R.id.RightBtn);
		RightBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Integer.parseInt(verse) < Integer.parseInt(verse_count)) {
					Intent i = new Intent(Display.this, Display.class);
					i.putExtra("shortcut", shortcut);
					i.putExtra("title", title);
					i.putExtra("title_en", title_en);
					i.putExtra("title_cn", title_cn);
					i.putExtra("verse", "" + (Integer.parseInt(verse) + 1));
					i.putExtra("verse_count", verse_count);
					i.putExtra("type", "normal");
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					overridePendingTransition(0, 0);
				}
			}

		});
	}

	/**
	 * Loads every row of one chapter for all tags, then hands off to setupList. The caller must
	 * have replaced the per-tag lists first, because rows are appended.
	 */
	public void setupDatabase(String shortcut, String verse, String listview_pos) {
		DataBaseHelper myDbHelper = new DataBaseHelper(this);
		myDbHelper.openDatabase();

		// LIKE pattern for ids containing the shortcut, a space, the chapter and a colon; for
		// verse "3" it is "%" + shortcut + " 3:%". The space before the number keeps chapter 13
		// from matching. The pattern goes in as a bound argument, not as part of the SQL text.
		String bible_index = "%" + shortcut + " " + verse + ":%";

		Cursor c = myDbHelper.getReadableDatabase().rawQuery(
				"SELECT * FROM bible WHERE " + "_id" + " LIKE ? "
						+ "COLLATE NOCASE", new String[] { bible_index });

		try {
			c.moveToFirst();
			while (!c.isAfterLast()) {
				// Column 0 is the id and column 1 the text. "[CUV]" is tested before "[_CUV]" but
				// cannot match it, because the underscore sits between the bracket and the
				// letters; the same holds for NCV and LZZ. Ids with none of these tags are
				// dropped. In the text, "%" becomes an apostrophe and "#" a double quote.
				if (c.getString(0).toUpperCase().contains("[CUV]")) {
					hb5_list.add(c.getString(0).toUpperCase()
							+ " "
							+ c.getString(1).replace("%", "\'")
									.replace("#", "\""));
				} else if (c.getString(0).toUpperCase().contains("[KJV]")) {
					kjv_list.add(c.getString(0).toUpperCase()
							+ " "
							+ c.getString(1).replace("%", "\'")
									.replace("#", "\""));
				} else if (c.getString(0).toUpperCase().contains("[NIV]")) {
					niv_list.add(c.getString(0).toUpperCase()
							+ " "
							+ c.getString(1).replace("%", "\'")
									.replace("#", "\""));
				} else if (c.getString(0).toUpperCase().contains("[NASB]")) {
					nasb_list.add(c.getString(0).toUpperCase()
							+ " "
							+ c.getString(1).replace("%", "\'")
									.replace("#", "\""));
				} else if (c.getString(0).toUpperCase().contains("[_CUV]")) {
					cn_list.add(c.getString(0).toUpperCase() + " "
							+ c.getString(1).replace("%", "\'").replace("#", "\""));
				} else if (c.getString(0).toUpperCase().contains("[NCV]")) {
					ncv_list.add(c.getString(0).toUpperCase()
							+ " "
							+ c.getString(1).replace("%", "\'")
									.replace("#", "\""));
				} else if (c.getString(0).toUpperCase().contains("[_NCV]")) {
					ncv_cn_list.add(c.getString(0).toUpperCase()
							+ " "
							+ c.getString(1).replace("%", "\'")
									.replace("#", "\""));
				}
				else if (c.getString(0).toUpperCase().contains("[LZZ]")) {
					lzz_list.add(c.getString(0).toUpperCase()
							+ " "
							+ c.getString(1).replace("%", "\'")
									.replace("#", "\""));
				} else if (c.getString(0).toUpperCase().contains("[_LZZ]")) {
					lzz_cn_list.add(c.getString(0).toUpperCase()
							+ " "
							+ c.getString(1).replace("%", "\'")
									.replace("#", "\""));
				}

				c.moveToNext();
			}
			c.close();
		} catch (Exception E) {
			E.printStackTrace();
		} finally {
			c.close();
			// closeDataBase runs in finally, so the helper is closed even when reading a row
			// throws. That exception is only printed, and the lists keep the rows read so far.
			myDbHelper.closeDataBase();
		}

		// A null position is treated like "", which means no scroll.
		if (listview_pos != null) {
			setupList(listview_pos);
		} else {
			setupList("");
		}
	}

	/**
	 * Interleaves the enabled versions verse by verse into display_list, splits each row into
	 * title, number and text cells, binds them to the ListView and installs the verse dialog on
	 * row taps.
	 */
	public void setupList(String listview_pos) {

		String PREFS_NAME = "garnoto.bible.lang_ver4";
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		cuv = settings.getBoolean("cuv", false);
		ncv = settings.getBoolean("ncv", false);
		niv = settings.getBoolean("niv", false);
		nasb = settings.getBoolean("nasb", false);
		kjv = settings.getBoolean("kjv", false);
		lzz  = settings.getBoolean("lzz", false);

		String PREFS_NAME_CHINESE = "garnoto.bible.chinese";
		SharedPreferences chinese_settings = getSharedPreferences(PREFS_NAME_CHINESE, MODE_PRIVATE);
		boolean isBig5 = chinese_settings.getBoolean("zh", true);

		// hb5_list sets the verse count, and each verse adds its versions in a fixed order: CUV,
		// NCV, LZZ, KJV, NIV, NASB. Each enabled list must hold at least as many rows as hb5_list,
		// or get(i) throws. If the chapter has no "[CUV]" rows, nothing is shown.
		for (int i = 0; i < hb5_list.size(); i++) {
			if (cuv) {
				if (isBig5) {
					display_list.add(hb5_list.get(i));
				} else {
					display_list.add(cn_list.get(i));
				}
			}
			if (ncv) {
				if (isBig5) {
					display_list.add(ncv_list.get(i));
				} else {
					display_list.add(ncv_cn_list.get(i));
				}
			}
			if  (lzz ) {
				if (isBig5) {
					display_list.add(lzz_list.get(i));
				} else {
					display_list.add(lzz_cn_list.get(i));
				}
			}
			if (kjv) {
				display_list.add(kjv_list.get(i));
			}

			if (niv) {
				display_list.add(niv_list.get(i));
			}

			if (nasb) {
				display_list.add(nasb_list.get(i));
			}

		}

		final List<Map<String, ?>> data = new ArrayList<Map<String, ?>>();
		for (int i = 0; i < display_list.size(); i++) {
			// Splits a row shaped like "[KJV]" + shortcut + " 3:16 " + text. version is the text
			// from the second character to the first "]" (KJV); verseNum runs from after the first
			// ":" to the next space (16); the rest is the verse text. The split needs the row to
			// start with "[" and to have a space after the verse number.
			int index =display_list.get(i).indexOf("]");
			String version=display_list.get(i).substring(1, index);
			
			int index2 =display_list.get(i).indexOf(":");
			String last_part=display_list.get(i).substring(index2+1);
			
			int index_verseNum=last_part.indexOf(" ");
			String verseNum=last_part.substring(0, index_verseNum);
			String verse=last_part.substring(index_verseNum+1);
			// Underscore tags are shown under the plain version name.
			if (version.equals("_CUV")) {
				version="CUV";
			}
			if (version.equals("_NCV")) {
				version="NCV";
			}
			if (version.equals("_LZZ")) {
				version="LZZ";
			}
			data.add(createRow(version,verseNum, verse));
		}
		ListView listview = (ListView) findViewById(R.id.list);
		String PREFS_NAME2 = "garnoto.bible.fontsize";
		SharedPreferences settings2 = getSharedPreferences(PREFS_NAME2, MODE_PRIVATE);
		String fontsize = settings2.getString("fontsize", "n");

		// value1, value2 and value3 from createRow fill the row's title, num and label views.
		String[] from = {"value1", "value2", "value3"};
		int[] to = {R.id.title, R.id.num, R.id.label};

		String PREFS_NAME3="garnoto.bible.color";
		SharedPreferences settings3 = getSharedPreferences(PREFS_NAME3, MODE_PRIVATE);
		String color=settings3.getString("color","white");
		SimpleAdapter listAdapter ;
		 // Only "black" selects the dark row layout; any other value uses verse_list_n.
		 if(color.equals("black")) {
			 listAdapter = new SimpleAdapter(this,
						data, R.layout.verse_list_n_black, from, to);
		 }
		 else {
			 listAdapter = new SimpleAdapter(this,
						data, R.layout.verse_list_n, from, to);
		 }
		// Both branches set the same light grey divider, one pixel high.
		if(color.equals("white")){
			listview.setDivider(new ColorDrawable(getResources()
					.getColor(R.color.lightgrey)));
			listview.setDividerHeight(1);
		}
		else{
			listview.setDivider(new ColorDrawable(getResources()
					.getColor(R.color.lightgrey)));
			 listview.setDividerHeight(1);
		}

		   SharedPreferences seekBar_setting = getSharedPreferences("garnoto.bible.textsize", MODE_PRIVATE);
		   final int textsize=seekBar_setting.getInt("textsize", 19);
		
		// findViewById on a view returns the view itself when its id matches, so the test picks
		// the label cell and applies the stored text size to it. Returning false leaves
		// SimpleAdapter to set the text, so this binder changes size, not content.
		SimpleAdapter.ViewBinder binder = new SimpleAdapter.ViewBinder() {
	        public boolean setViewValue(View view, Object object,
	                String value) {
	        	if(view.equals(view.findViewById(R.id.label))){
	        		TextView label = (TextView) view.findViewById(R.id.label);
	        		label.setTextSize(textsize);
	        	}
	            return false;
	        }
	    };
		    
	    listAdapter.setViewBinder(binder);
	    listview.setAdapter(listAdapter);
		try {
			// Turns a verse-group index back into a row. With CUV and KJV on, index 5 becomes row
			// 5 * 2 = 10, the first row of that verse. A non-number is printed and ignored,
			// leaving the list at the top.
			if (!listview_pos.equalsIgnoreCase("")) {
				int temp = 0;
				if (cuv) {
					temp++;
				}
				if (ncv) {
					temp++;
				}
				if (kjv) {
					temp++;
				}
				if (niv) {
					temp++;
				}
				if (nasb) {
					temp++;
				}
				if	(lzz) {
					temp++;
				}
				int pos = Integer.parseInt(listview_pos) * temp;
				listview.setSelection(pos);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		// Tapping a row opens a dialog for that verse and for the shared copy buffer kept in
		// "garnoto.bible.copy". The row position indexes display_list directly, which holds
		// because the adapter rows were built from it in the same order.
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {

					// *****SHOW DIALOG*****//
					final int pos = position;
					final Dialog dialog = new Dialog(Display.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					
					String PREFS_NAME_COLOR="garnoto.bible.color_theme";
					  SharedPreferences color_setting = getSharedPreferences(PREFS_NAME_COLOR, MODE_PRIVATE);
					  String color=color_setting.getString("color_theme", "default");
					  
					  if(color.equalsIgnoreCase("default")){
					  dialog.setContentView(R.layout.dialog);
					  }
					  if(color.equalsIgnoreCase("dark")){
					  dialog.setContentView(R.layout.dialog_black);
					  }
					  else if(color.equalsIgnoreCase("purple")){
					  dialog.setContentView(R.layout.dialog_purple);
					  }else{
					  dialog.setContentView(R.layout.dialog);
					  }
					// Clearing FLAG_DIM_BEHIND keeps the list behind the dialog at full
					// brightness.
					dialog.getWindow().clearFlags(
							WindowManager.LayoutParams.FLAG_DIM_BEHIND);
					
					// Rebuilds a citation from the row. verse_title is the text between "]" and
					// the first space, and it is replaced by a book name: untagged CUV, NCV and
					// LZZ rows get title, underscore-tagged ones get title_cn with the tag turned
					// into its plain form, and all other versions get title_en. The copy, share
					// and add listeners below repeat this derivation.
					int index1=display_list.get(pos).indexOf("[");
					int index2=display_list.get(pos).indexOf("]");
					int index3=display_list.get(pos).indexOf(" ");
					String lang=display_list.get(pos).substring(index1+1, index2);
					String verse_title=display_list.get(pos).substring(index2+1, index3);
					
					
					String title = getIntent().getExtras().getString("title");
					String title_en = getIntent().getExtras().getString("title_en");
					String title_cn = getIntent().getExtras().getString("title_cn");
					String output="";
					if(lang.contains("CUV") || lang.contains("NCV") || lang.contains("LZZ")){				
						if (lang.contains("_CUV") || lang.contains("_NCV") || lang.contains("_LZZ")) {
							output = display_list.get(pos).replace("]"+verse_title, "]"+title_cn).replace("[_CUV]", "[CUV]").replace("[_NCV]", "[NCV]").replace("[_LZZ]", "[LZZ]");
						}else{
							output = display_list.get(pos).replace("]"+verse_title, "]"+title);
						}
					}else{
						output = display_list.get(pos).replace("]"+verse_title, "]"+title_en);
					}

					String PREFS_NAME2 = "garnoto.bible.copy";
					SharedPreferences settings2 = getSharedPreferences(
							PREFS_NAME2, MODE_PRIVATE);
					// The buffer is one string of citations, each ended by "\n"; with nothing
					// stored it reads as "".
					String copy_buffer = settings2.getString("copy", "");

					TextView copy_s_text = (TextView) dialog
							.findViewById(R.id.copy_s_text);
					copy_s_text.setText(output);
					TextView copy_text = (TextView) dialog
							.findViewById(R.id.copy_text);
					copy_text.setText(copy_buffer);

					Button dialog_copy = (Button) dialog
							.findViewById(R.id.dialog_copy);
					Button dialog_del = (Button) dialog
							.findViewById(R.id.dialog_del);
					Button dialog_share = (Button) dialog
							.findViewById(R.id.dialog_share);
					Button dialog_s_copy = (Button) dialog
							.findViewById(R.id.dialog_s_copy);
					Button dialog_s_add = (Button) dialog
							.findViewById(R.id.dialog_s_add);
					Button dialog_s_share = (Button) dialog
							.findViewById(R.id.dialog_s_share);

					// Copies only this verse's citation through
					// android.text.ClipboardManager.setText, then closes the dialog.
					dialog_s_copy.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							int index1=display_list.get(pos).indexOf("[");
							int index2=display_list.get(pos).indexOf("]");
							int index3=display_list.get(pos).indexOf(" ");
							String lang=display_list.get(pos).substring(index1+1, index2);
							String verse_title=display_list.get(pos).substring(index2+1, index3);
							String output="";
							String title = getIntent().getExtras().getString("title");
							String title_en = getIntent().getExtras().getString("title_en");
							String title_cn = getIntent().getExtras().getString("title_cn");
							if(lang.contains("CUV") || lang.contains("NCV") || lang.contains("LZZ")){
								if (lang.contains("_CUV") || lang.contains("_NCV") || lang.contains("_LZZ")) {
									output = display_list.get(pos).replace("]"+verse_title, "]"+title_cn).replace("[_CUV]", "[CUV]").replace("[_NCV]", "[NCV]").replace("[_LZZ]", "[LZZ]");
								}else{
									output = display_list.get(pos).replace("]"+verse_title, "]"+title);
								}
							}else{
								output = display_list.get(pos).replace("]"+verse_title, "]"+title_en);
							}
							
							ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
							clipboard.setText(output);

							Toast.makeText(
									Display.this,
									""
											+ getString(R.string.dialog_alert_s_copy),
									Toast.LENGTH_SHORT).show();
							dialog.dismiss();
						}

					});

					// Copies the whole buffer, not the tapped verse, then closes the dialog.
					dialog_copy.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							String PREFS_NAME2 = "garnoto.bible.copy";
							SharedPreferences settings2 = getSharedPreferences(PREFS_NAME2, MODE_PRIVATE);
							String copy_buffer = settings2.getString("copy", "");

							ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
							clipboard.setText(copy_buffer);

							Toast.makeText(Display.this,
									"" + getString(R.string.dialog_alert_copy),
									Toast.LENGTH_SHORT).show();
							dialog.dismiss();
						}

					});

					// Shares the buffer through the system chooser; the dialog stays open.
					dialog_share.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							String PREFS_NAME2 = "garnoto.bible.copy";
							SharedPreferences settings2 = getSharedPreferences(
									PREFS_NAME2, MODE_PRIVATE);
							String copy_buffer = settings2.getString("copy", "");

							Intent shareIntent = new Intent(
									android.content.Intent.ACTION_SEND);
							shareIntent.setType("text/plain");
							shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,
									copy_buffer);
							startActivity(Intent.createChooser(shareIntent, null));

							
						}

					});
					// Shares only this verse's citation through the chooser; the dialog stays
					// open.
					dialog_s_share.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							int index1=display_list.get(pos).indexOf("[");
							int index2=display_list.get(pos).indexOf("]");
							int index3=display_list.get(pos).indexOf(" ");
							String lang=display_list.get(pos).substring(index1+1, index2);
							String verse_title=display_list.get(pos).substring(index2+1, index3);
							
							String output="";
							String title = getIntent().getExtras().getString("title");
							String title_en = getIntent().getExtras().getString("title_en");
							String title_cn = getIntent().getExtras().getString("title_cn");
							if(lang.contains("CUV") || lang.contains("NCV") || lang.contains("LZZ")){
								if (lang.contains("_CUV") || lang.contains("_NCV") || lang.contains("_LZZ")) {
									output = display_list.get(pos).replace("]"+verse_title, "]"+title_cn).replace("[_CUV]", "[CUV]").replace("[_NCV]", "[NCV]").replace("[_LZZ]", "[LZZ]");
								}else{
									output = display_list.get(pos).replace("]"+verse_title, "]"+title);
								}
							}else{
								output = display_list.get(pos).replace("]"+verse_title, "]"+title_en);
							}
							
							Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
							shareIntent.setType("text/plain");
							shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, output);
							startActivity(Intent.createChooser(shareIntent, null));

						}
					});

					// Appends the citation and "\n" to the stored buffer, then shows the new
					// buffer in the dialog; tapping twice adds the verse twice.
					dialog_s_add.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							int index1=display_list.get(pos).indexOf("[");
							int index2=display_list.get(pos).indexOf("]");
							int index3=display_list.get(pos).indexOf(" ");
							String lang=display_list.get(pos).substring(index1+1, index2);
							String verse_title=display_list.get(pos).substring(index2+1, index3);
							
							String output="";
							String title = getIntent().getExtras().getString("title");
							String title_en = getIntent().getExtras().getString("title_en");
							String title_cn = getIntent().getExtras().getString("title_cn");
							if(lang.contains("CUV") || lang.contains("NCV") || lang.contains("LZZ")){
								if (lang.contains("_CUV") || lang.contains("_NCV") || lang.contains("_LZZ")) {
									output = display_list.get(pos).replace("]"+verse_title, "]"+title_cn).replace("[_CUV]", "[CUV]").replace("[_NCV]", "[NCV]").replace("[_LZZ]", "[LZZ]");
								}else{
									output = display_list.get(pos).replace("]"+verse_title, "]"+title);
								}
							}else{
								output = display_list.get(pos).replace("]"+verse_title, "]"+title_en);
							}

							String PREFS_NAME2 = "garnoto.bible.copy";
							SharedPreferences settings2 = getSharedPreferences(
									PREFS_NAME2, MODE_PRIVATE);
							String copy_buffer = settings2.getString("copy", "");

							SharedPreferences temp = getSharedPreferences(
									"garnoto.bible.copy", MODE_PRIVATE);
							SharedPreferences.Editor sc_editor = temp.edit();
							copy_buffer = copy_buffer + output + "\n";
							sc_editor.putString("copy", copy_buffer);
							sc_editor.commit();

							Toast.makeText(Display.this,
									"" + getString(R.string.dialog_alert_add),
									Toast.LENGTH_SHORT).show();

							TextView copy_text = (TextView) dialog
									.findViewById(R.id.copy_text);
							copy_text.setText(copy_buffer);

						}
					});

					// Empties the buffer, then reads it back to refresh the dialog's buffer view.
					dialog_del.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							SharedPreferences temp = getSharedPreferences(
									"garnoto.bible.copy", MODE_PRIVATE);
							SharedPreferences.Editor sc_editor = temp.edit();
							sc_editor.putString("copy", "");
							sc_editor.commit();

							Toast.makeText(Display.this,
									"" + getString(R.string.dialog_alert_del),
									Toast.LENGTH_SHORT).show();

							String PREFS_NAME2 = "garnoto.bible.copy";
							SharedPreferences settings2 = getSharedPreferences(
									PREFS_NAME2, MODE_PRIVATE);
							String copy_buffer = settings2.getString("copy", "");

							TextView copy_text = (TextView) dialog
									.findViewById(R.id.copy_text);
							copy_text.setText(copy_buffer);
						}

					});

					// An exception anywhere above is swallowed by the empty catch, so the tap then
					// ends with no dialog and nothing logged.
					dialog.show();
				} catch (Exception E) {

				}

			}
		});

	}

	/**
	 * One adapter row; the keys match the from array in setupList.
	 */
	private Map<String, ?> createRow(String value1, String value2, String value3) {
		Map<String, String> row = new HashMap<String, String>();
		row.put("value1", value1);
		row.put("value2", value2);
		row.put("value3", value3);
		return row;
	}

	/**
	 * Binds the search controls. The version buttons act as one choice: each writes its own flag
	 * true and all the others false, then calls setupSearch again so the backgrounds and the flags
	 * captured by every listener are refreshed. A button that is already selected does nothing.
	 */
	public void setupSearch() {
		
		String PREFS_NAME_SEARCH = "garnoto.bible.search";
		SharedPreferences search_settings = getSharedPreferences(
				PREFS_NAME_SEARCH, MODE_PRIVATE);
		boolean search_kjv = search_settings.getBoolean("search_kjv",false);
		boolean search_niv = search_settings.getBoolean("search_niv",false);
		boolean search_nasb = search_settings.getBoolean("search_nasb",false);
		// Only search_cuv defaults to true, so CUV is selected on first use.
		boolean search_cuv =  search_settings.getBoolean("search_cuv",true);
		boolean search_all = search_settings.getBoolean("search_all", false);
		boolean search_ncv = search_settings.getBoolean("search_ncv", false);
		boolean search_lzz = search_settings.getBoolean("search_lzz", false);
		Button search_kjvBtn = (Button) findViewById(R.id.search_kjv);
		final Button search_nivBtn = (Button) findViewById(R.id.search_niv);
		final Button search_nasbBtn = (Button) findViewById(R.id.search_nasb);
		final Button search_cuvBtn = (Button) findViewById(R.id.search_cuv);
		final Button search_allBtn = (Button) findViewById(R.id.search_all);
		final Button searchBtn = (Button) findViewById(R.id.searchBtn);
		final EditText searchText = (EditText) findViewById(R.id.searchText);
		Button search_ncvBtn = (Button) findViewById(R.id.search_ncv);
		
		search_ncvBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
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
		if (search_ncv) {
			Log.w("Search", "SEARCH NCV: GREEN");
			search_ncvBtn.setBackgroundResource(R.drawable.sliderpage_btn_on);
		} else {
			search_ncvBtn.setBackgroundResource(R.drawable.sliderpage_btn);
		}
		
		Button search_lzzBtn = (Button) findViewById(R.id.search_lzz);
		search_lzzBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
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
		if (search_lzz) {
			Log.w("Search", "SEARCH LZZ: GREEN");
			search_lzzBtn.setBackgroundResource(R.drawable.sliderpage_btn_on);
		} else {
			search_lzzBtn.setBackgroundResource(R.drawable.sliderpage_btn);
		}
		
		Log.w("Search", "SEARCH CUV: " + search_cuv);
		Log.w("Search", "SEARCH ALL: " + search_all);
		Log.w("Search", "SEARCH NIV: " + search_niv);
		Log.w("Search", "SEARCH NASB: " + search_nasb);
		Log.w("Search", "SEARCH KJV: " + search_kjv);
		
		if (search_all) {
			Log.w("Search", "SEARCH ALL: GREEN");
			search_allBtn.setBackgroundResource(R.drawable.sliderpage_btn_on);
		} else {
			search_allBtn.setBackgroundResource(R.drawable.sliderpage_btn);
		}

		if (search_cuv) {
			Log.w("Search", "SEARCH CUV: GREEN");
			search_cuvBtn.setBackgroundResource(R.drawable.sliderpage_btn_on);
		} else {
			search_cuvBtn.setBackgroundResource(R.drawable.sliderpage_btn);	
		}
		
		if (search_nasb) {
			Log.w("Search", "SEARCH NASB: GREEN");
			search_nasbBtn.setBackgroundResource(R.drawable.sliderpage_btn_on);
		} else {
			search_nasbBtn.setBackgroundResource(R.drawable.sliderpage_btn);
		}
		
		
		if (search_niv) {
			Log.w("Search", "SEARCH NIV: GREEN");
			search_nivBtn.setBackgroundResource(R.drawable.sliderpage_btn_on);
		} else {
			search_nivBtn.setBackgroundResource(R.drawable.sliderpage_btn);
		}
		
		if (search_kjv) {
			Log.w("Search", "SEARCH KJV: GREEN");
			search_kjvBtn.setBackgroundResource(R.drawable.sliderpage_btn_on);
		} else {
			search_kjvBtn.setBackgroundResource(R.drawable.sliderpage_btn);
		}

		search_allBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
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
			public void onClick(View v) {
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
			public void onClick(View v) {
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
			public void onClick(View v) {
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
			public void onClick(View v) {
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
		
		// Same book list as in setupSlide. search_shortcut_list is in the same order as the
		// spinner labels, which the search listener relies on.
		ArrayList<String> search_shortcut_list = new ArrayList<String>();
		ArrayList<String> search_title_name = new ArrayList<String>();
		String old_array[] = getResources().getStringArray(R.array.OldTestament);
		String new_array[] = getResources().getStringArray(R.array.NewTestament);
		search_shortcut_list.add("ALL");
		search_title_name.add(getResources().getString(R.string.search_lang_all));
		search_shortcut_list.add("");
		search_title_name.add(getResources().getString(R.string.search_old_t));
		search_shortcut_list.add("");
		search_title_name.add(getResources().getString(R.string.search_new_t));
		for(int i=0;i<old_array.length;i++){
			int index1=old_array[i].indexOf("?");
			int index2=old_array[i].indexOf("%");
			int index3=old_array[i].indexOf("$");
			int index4=old_array[i].indexOf("#");
			search_shortcut_list.add(old_array[i].substring(index1+1, index2));
			search_title_name.add(old_array[i].substring(0, index1)+" "+old_array[i].substring(index4+1));
		}
		for(int i=0;i<new_array.length;i++){
			int index1=new_array[i].indexOf("?");
			int index2=new_array[i].indexOf("%");
			int index3=new_array[i].indexOf("$");
			int index4=new_array[i].indexOf("#");
			search_shortcut_list.add(new_array[i].substring(index1+1, index2));
			search_title_name.add(new_array[i].substring(0, index1)+" "+new_array[i].substring(index4+1));
		}
		final Map<String, String> search_spinner_list = new HashMap<String, String>();
		for(int i=0;i<search_shortcut_list.size();i++){
			search_spinner_list.put(search_shortcut_list.get(i).toUpperCase(), search_title_name.get(i));
		}
		
		Spinner spinner = (Spinner)findViewById(R.id.search_spinner);
		ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, search_title_name);
		spinner.setAdapter(listAdapter);
		
		
		
		// The search listener uses the flags read on this call; each version button re-runs
		// setupSearch, so those match what is stored.
		searchBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Spinner spinner = (Spinner)findViewById(R.id.search_spinner);
				int pos = spinner.getSelectedItemPosition();
				Editable input = searchText.getText();
				String search_input = input.toString();
				// lang starts as "]", so a search with no flag set covers all versions.
				String lang = "]";
				String target="";
				// Spinner positions 0 to 2 are the fixed entries. From 3 on, the position indexes
				// search_shortcut_list directly, so position 3 is the first Old Testament book.
				if(pos==0){
					target="";
				}else if(pos==1){
					target="OLD_T";
				}else if(pos==2){
					target="NEW_T";
				}else{
					target=search_shortcut_list.get(pos);
				}

				// An empty query only shows an error toast, and Search is not started.
				if (search_input.equals("")) {
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.search_error1), Toast.LENGTH_LONG).show();
				} else {
					// Marker passed to Search as "search_lang". As substrings, "CUV]", "NCV]" and
					// "LZZ]" occur in both the plain and the underscore-tagged ids, while "[NIV]",
					// "[NASB]" and "[KJV]" occur in one tag only.
					if (search_all) {
						lang = "]";
					} else if (search_cuv) {
						lang = "CUV]";
					} else if (search_niv) {
						lang="[NIV]";
					} else if (search_nasb) {
						lang="[NASB]";
					} else if (search_kjv) {
						lang="[KJV]";
					} else if (search_ncv) {
						lang = "NCV]";
					} else if (search_lzz) {
						lang = "LZZ]";
					}
					Intent i = new Intent(Display.this, Search.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.putExtra("search_lang", lang);
					i.putExtra("search_text", search_input);
					i.putExtra("search_target", target);
					i.putExtra("type","");
					startActivity(i);
					overridePendingTransition(0, 0);
				}
			}

		});
		
		
		  // Theme buttons. The layout is chosen only in onCreate, so a new theme shows once
		  // Display is created again.
		  String PREFS_NAME_COLOR="garnoto.bible.color_theme";
          SharedPreferences color_setting = getSharedPreferences(PREFS_NAME_COLOR, MODE_PRIVATE);
          final String color=color_setting.getString("color_theme", "default");

		  final Button theme_default_btn = (Button) findViewById(R.id.theme_default_btn);
		  final Button theme_dark_btn = (Button) findViewById(R.id.theme_dark_btn);
		  final Button theme_purple_btn = (Button) findViewById(R.id.theme_purple_btn);
		 
		  
		  if(color.equalsIgnoreCase("default")){
			  theme_default_btn.setBackgroundResource(R.drawable.sliderpage_btn_on);
			  theme_dark_btn.setBackgroundResource(R.drawable.sliderpage_btn);
			  theme_purple_btn.setBackgroundResource(R.drawable.sliderpage_btn);
		  }
		  else if(color.equalsIgnoreCase("dark")){
			  theme_default_btn.setBackgroundResource(R.drawable.sliderpage_btn);
			  theme_dark_btn.setBackgroundResource(R.drawable.sliderpage_btn_on);
			  theme_purple_btn.setBackgroundResource(R.drawable.sliderpage_btn);
		  }
		  else if(color.equalsIgnoreCase("purple")){
			  theme_default_btn.setBackgroundResource(R.drawable.sliderpage_btn);
			  theme_dark_btn.setBackgroundResource(R.drawable.sliderpage_btn);
			  theme_purple_btn.setBackgroundResource(R.drawable.sliderpage_btn_on);
		  }
		  
		  // Stores the theme and its list background, white for default and purple and black for
		  // dark, then returns to Main's Old Testament list. Tapping the current theme does
		  // nothing.
		  theme_default_btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					SharedPreferences temp = getSharedPreferences("garnoto.bible.color_theme", MODE_PRIVATE);
					SharedPreferences.Editor sc_editor = temp.edit();
					if (!color.equalsIgnoreCase("default")) {
						sc_editor.putString("color_theme", "default");
						sc_editor.commit();
						
						SharedPreferences color_bg = getSharedPreferences("garnoto.bible.color", MODE_PRIVATE);
						SharedPreferences.Editor color_bg_editor = color_bg.edit();
						color_bg_editor.putString("color", "white");
						color_bg_editor.commit();
						
						setupSlide();

						Intent i = new Intent(Display.this, Main.class);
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
					SharedPreferences temp = getSharedPreferences("garnoto.bible.color_theme", MODE_PRIVATE);
					SharedPreferences.Editor sc_editor = temp.edit();
					if (!color.equalsIgnoreCase("dark")) {
						sc_editor.putString("color_theme", "dark");
						sc_editor.commit();
						
						SharedPreferences color_bg = getSharedPreferences("garnoto.bible.color", MODE_PRIVATE);
						SharedPreferences.Editor color_bg_editor = color_bg.edit();
						color_bg_editor.putString("color", "black");
						color_bg_editor.commit();
						
						setupSlide();

						Intent i = new Intent(Display.this, Main.class);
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
					SharedPreferences temp = getSharedPreferences("garnoto.bible.color_theme", MODE_PRIVATE);
					SharedPreferences.Editor sc_editor = temp.edit();
					if (!color.equalsIgnoreCase("purple")) {
						sc_editor.putString("color_theme", "purple");
						sc_editor.commit();
						
						SharedPreferences color_bg = getSharedPreferences("garnoto.bible.color", MODE_PRIVATE);
						SharedPreferences.Editor color_bg_editor = color_bg.edit();
						color_bg_editor.putString("color", "white");
						color_bg_editor.commit();
						
						setupSlide();

						Intent i = new Intent(Display.this, Main.class);
						i.putExtra("bible_type", "OldTestament");
						i.putExtra("type", "normal");
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
						overridePendingTransition(0, 0);
					}
				}

			});
	}

	

	@Override
	protected void onResume() {
	    
		super.onResume();
		// Scrolls back to the top each time the activity resumes.
		scrollView1 =(ScrollView)findViewById(R.id.scrollView1);
	    scrollView1.smoothScrollTo(0, 0);
	    
	}
	
	    /**
	     * The hardware menu key toggles the drawer; the event is still passed on to the
	     * superclass.
	     */
	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event)
	    {
	        if (keyCode == KeyEvent.KEYCODE_MENU) 
	        {
	            if (!mDrawerLayout.isDrawerOpen(Gravity.START)) {
	                mDrawerLayout.openDrawer(Gravity.START);
	            } else {
	                mDrawerLayout.closeDrawers();
	            }
	        }
	        return super.onKeyDown(keyCode, event);
	    }
}
