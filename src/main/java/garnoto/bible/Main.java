/*
 * Builds the app's home screen: a list of books for one of two testaments, plus a side drawer
 * holding version toggles, a Chinese script choice, a font-size slider, a background colour
 * choice, a search form and colour themes. All settings live in several SharedPreferences files,
 * and each control writes its setting and then re-runs the method that drew it, so the screen is
 * always redrawn from the stored values rather than from fields. onCreate picks a layout from the
 * stored theme and then calls startPage. startPage may jump straight to the last-read verse, fills
 * the book list, prepares the database on a worker thread and wires the drawer through setupBtn,
 * setupSlide and setupSearch. A theme change takes effect only by relaunching this activity,
 * because the layout is chosen only in onCreate.
 */
package garnoto.bible;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity holds almost no state of its own; apart from the drawer, progress dialog and scroll
 * view references, everything it shows is read again from preferences each time a section is
 * redrawn.
 */
public class Main extends Activity {
	/**
	 * Looked up in onResume and scrolled to the top there, so the page opens at its start each
	 * time the activity comes back to the foreground.
	 */
	private ScrollView scrollView1;
	/**
	 * Assigned at the start of startPage and used by the menu image button and by onKeyDown; both
	 * dereference it, so they rely on startPage having run at least that far.
	 */
	private DrawerLayout mDrawerLayout;
	private FrameLayout mDrawer;
	/**
	 * Shown on the UI thread just before the database worker starts, and dismissed by that worker
	 * once database() returns or fails.
	 */
	private ProgressDialog myProgressDialog ;
	int uat_clickcount = 0;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // doFirstRun runs before any layout is set; its dialog is only shown, not waited on, so
        // the rest of onCreate still builds the screen underneath it.
        super.onCreate(savedInstanceState);
        doFirstRun();//Do First Run if required
        try {
			String PREFS_NAME_COLOR = "garnoto.bible.color_theme";
	    	SharedPreferences color_setting = getSharedPreferences(PREFS_NAME_COLOR, MODE_PRIVATE);
	    	// Only "dark" and "purple" choose a different layout, compared without regard to case,
	    	// so "Dark" also matches; any other stored value, including one never written, ends in
	    	// the light layout.
	    	String color = color_setting.getString("color_theme", "default"); //Type "dark", "purple"
	    	// For "default" this branch sets the light layout and the final else below sets it
	    	// again, since "default" is neither dark nor purple; the outcome is the same light
	    	// screen.
	    	if (color.equalsIgnoreCase("default")) {
	    		setContentView(R.layout.main_ver4); //Light
	        }
	    	if (color.equalsIgnoreCase("dark")) {
	    		setContentView(R.layout.main_black_ver4); //Dark
		    }
	    	else if (color.equalsIgnoreCase("purple")) {
	    		setContentView(R.layout.main_purple_ver4); //Purple
		    }
	    	else {
	    		setContentView(R.layout.main_ver4); //Light
	    	}
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        
        // startPage looks views up by id, so it has to come after setContentView; if the layout
        // step failed above, the lookups fail and the exception is only printed here.
        try {
			startPage();
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        
    }
    
    /**
     * Shows a one-time welcome dialog and resets the saved reading position, gated by a single
     * boolean in the "garnoto.bible.firsttime" preferences.
     */
    private void doFirstRun() {//Check & Run First Run on New App Instance
    	String PREFS_NAME = "garnoto.bible.firsttime";
    	
    	SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
    	// The flag defaults to true, so a fresh install or a cleared preference file counts as a
    	// first run; once written false, this block is skipped on every later launch.
    	boolean isFirstRun_CV_1 = settings.getBoolean("isFirstRun_ver41", true); //Refresh First Run on version_change
    	if (isFirstRun_CV_1) {
    		String PREFS_NAME2 = "garnoto.bible.lastverse";
	    	SharedPreferences settings2 = getSharedPreferences(PREFS_NAME2, MODE_PRIVATE);
	    	// Emptying the last-verse file means startPage finds empty strings and does not jump
	    	// to the reading screen on this launch.
	    	settings2.edit().clear().commit(); //Clear short-cut ONLY when updating version_change
	    	
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
			builder1.setTitle(getResources().getString(R.string.first_time_dialog_title));
			builder1.setMessage(getResources().getString(R.string.first_time_dialog_msg1) + "\n" +
					getResources().getString(R.string.first_time_dialog_msg2) + "\n\n" +
					getResources().getString(R.string.first_time_dialog_msg3));
			builder1.setCancelable(true);
			builder1.setPositiveButton(getResources().getString(R.string.first_time_dialog_ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// The single button only closes the dialog; no other action depends on
							// it.
							dialog.cancel();
						}
					});
			
			// show() does not block, so the flag below is written at once, whether or not the user
			// ever taps the button.
			AlertDialog alert11 = builder1.create();
			alert11.show();
    		
    		// commit() writes synchronously, so the flag is stored before onCreate goes on to
    		// startPage.
    		SharedPreferences.Editor editor = settings.edit();
    	    editor.putBoolean("isFirstRun_ver41", false); //Set isFirstRun == false 
    	    editor.commit();
    	}
    }
    
    /**
     * Sets up the whole screen in a fixed order: testament highlight from the launch intent,
     * optional jump to the last verse, book list, database preparation, testament button listeners
     * and finally the two button/drawer builders.
     */
    public void startPage(){ //Default is OldTestament
    	// Stays "OldTestament" whenever the intent carries no usable "bible_type", so a plain
    	// launch shows the Old Testament list.
    	String index = "OldTestament";
    	
    	mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
    	mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
    	
    	try {
    		// getExtras() returns null when the intent carries no extras, and getString returns
    		// null when the key is missing; either way the following call throws, the catch below
    		// prints it, and the buttons keep their layout backgrounds.
    		String bible_type = getIntent().getExtras().getString("bible_type");
    		if (bible_type.equals("OldTestament")) {
				index = "OldTestament";
				Button newBtn = (Button) findViewById(R.id.new_btn);
				Button oldBtn = (Button) findViewById(R.id.old_btn);
				// The unselected testament button is greyed first, then the selected one gets the
				// theme colour; under "dark" both are recoloured, the other button to the second
				// dark shade.
				newBtn.setBackgroundResource(R.color.lightgrey);
				
				String PREFS_NAME_COLOR = "garnoto.bible.color_theme";
    			SharedPreferences color_setting = getSharedPreferences(PREFS_NAME_COLOR, MODE_PRIVATE);
    			String color = color_setting.getString("color_theme", "default"); //Type "dark", "purple"
    			// Net effect of the checks: dark gives darkcolor_3, purple gives purple, and every
    			// other value, including "default", gives a2.
    			if (color.equalsIgnoreCase("default")) {
    				oldBtn.setBackgroundResource(R.color.a2);
    	        }
    			if (color.equalsIgnoreCase("dark")) {
    	  	    	newBtn.setBackgroundResource(R.color.darkcolor_2);
    	  	    	oldBtn.setBackgroundResource(R.color.darkcolor_3);
    	  		}
    			else if (color.equalsIgnoreCase("purple")) {
    	  	    	oldBtn.setBackgroundResource(R.color.purple);
    			}
    			else {
    				oldBtn.setBackgroundResource(R.color.a2);
    		    }
    		}
    		else if (bible_type.equals("NewTestament")) {
				index = "NewTestament";
				Button newBtn = (Button) findViewById(R.id.new_btn);
				Button oldBtn = (Button) findViewById(R.id.old_btn);
				oldBtn.setBackgroundResource(R.color.lightgrey);
				
				String PREFS_NAME_COLOR = "garnoto.bible.color_theme";
    			SharedPreferences color_setting = getSharedPreferences(PREFS_NAME_COLOR, MODE_PRIVATE);
    			String color = color_setting.getString("color_theme", "default"); //Type "dark", "purple"
    			if (color.equalsIgnoreCase("default")) {
    				newBtn.setBackgroundResource(R.color.a2);
    	        }
    			if (color.equalsIgnoreCase("dark")) {
    	  	    	oldBtn.setBackgroundResource(R.color.darkcolor_2);
    	  	    	newBtn.setBackgroundResource(R.color.darkcolor_3);
    	  		}
    			else if (color.equalsIgnoreCase("purple")) {
    				newBtn.setBackgroundResource(R.color.purple);
     			}
    			else {
    				newBtn.setBackgroundResource(R.color.a2);
    		    }
    		}
    		
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	String PREFS_NAME2 = "garnoto.bible.lastverse"; //LastVerse Finder
    	SharedPreferences settings2 = getSharedPreferences(PREFS_NAME2, MODE_PRIVATE);
        // All six values default to the empty string, which is the marker for "no saved position"
        // used by the test below.
        String shortcut = settings2.getString("shortcut", "");
        String title = settings2.getString("title", "");
        String title_en = settings2.getString("title_en", "");
        String title_cn = settings2.getString("title_cn", "");
        String verse = settings2.getString("verse", "");
        String verse_count = settings2.getString("verse_count", "");
        
        // title_en and title_cn are passed on but not required; a saved position with only those
        // two empty still triggers the jump.
        if ((!shortcut.equals("")) && (!title.equals("")) && (!verse.equals("")) && (!verse_count.equals(""))) {//If variables existed, GOTO LastVerse
        	// The jump starts Display, but startPage carries on afterwards, so this activity is
        	// still fully built beneath it.
        	Intent i = new Intent(Main.this, Display.class);
        	i.putExtra("shortcut", shortcut);
        	i.putExtra("title", title);
        	i.putExtra("title_en", title_en);
        	i.putExtra("title_cn", title_cn);
        	i.putExtra("verse", verse + "");
        	i.putExtra("verse_count", verse_count);
        	i.putExtra("type", "normal");
        	// CLEAR_TOP removes any activities above an existing Display instance in the task
        	// instead of stacking another on top.
        	i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	startActivity(i);
        	overridePendingTransition(0, 0); //Remove Sliding Animation during Navigation
        }
        
        // Fills the list for the testament chosen above; the testament buttons wired below call
        // the same method to switch lists.
        setup(index);
        
    	// The progress dialog uses the indeterminate style; it stays up until the worker thread
    	// dismisses it.
    	myProgressDialog = ProgressDialog.show(Main.this, null, getResources().getString(R.string.loading), true);
        
    	// database() copies and opens the database file, so it runs off the UI thread to keep the
    	// loading dialog responsive.
    	new Thread() {
			public void run() {
				try{
					database();
				}catch (Throwable e) {
					// database() throws an Error when the data can't be read, an SQLException when
					// the database can't be written or opened: either way the user is told.
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(getApplicationContext(), "無法建立資料庫 Unable to create the database",
									Toast.LENGTH_LONG).show();
						}
					});
				}
				// Reached whether database() returned or threw, since the catch above takes every
				// Throwable; the dialog is never left open by a failure.
				myProgressDialog.dismiss();
			}
		}.start();
        
        // Switching testament here only recolours the two buttons and reloads the list; nothing is
        // stored, so a relaunch from the intent reverts to the intent's testament.
        Button newBtn = (Button) findViewById(R.id.new_btn);
        newBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String temp = "NewTestament";
				
				Button newBtn = (Button) findViewById(R.id.new_btn);
				Button oldBtn = (Button) findViewById(R.id.old_btn);
				// Same colouring rule as startPage: grey the other button, then pick the theme
				// colour for this one.
				oldBtn.setBackgroundResource(R.color.lightgrey);
				
				String PREFS_NAME_COLOR = "garnoto.bible.color_theme";
    			SharedPreferences color_setting = getSharedPreferences(PREFS_NAME_COLOR, MODE_PRIVATE);
    			String color = color_setting.getString("color_theme", "default"); //Type "dark", "purple"
    			if (color.equalsIgnoreCase("default")) {
    				newBtn.setBackgroundResource(R.color.a2);
    	        }
    			if (color.equalsIgnoreCase("dark")) {
    	  	    	oldBtn.setBackgroundResource(R.color.darkcolor_2);
    	  	    	newBtn.setBackgroundResource(R.color.darkcolor_3);
    	  		}
    			else if (color.equalsIgnoreCase("purple")) {
    				newBtn.setBackgroundResource(R.color.purple);
     			}
    			else {
    				newBtn.setBackgroundResource(R.color.a2);
    		    }
				
				// setup rebuilds the adapter and the item listener from scratch for the new
				// testament.
				setup(temp);
			}
			
		});
        
        // Mirror of the New Testament listener with the buttons swapped.
        Button oldBtn = (Button) findViewById(R.id.old_btn);
        oldBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String temp = "OldTestament";
				
				Button oldBtn = (Button) findViewById(R.id.old_btn);
				Button newBtn = (Button) findViewById(R.id.new_btn);
				newBtn.setBackgroundResource(R.color.lightgrey);
				
				String PREFS_NAME_COLOR = "garnoto.bible.color_theme";
    			SharedPreferences color_setting = getSharedPreferences(PREFS_NAME_COLOR, MODE_PRIVATE);
    			String color = color_setting.getString("color_theme", "default"); //Type "dark", "purple"
    			if (color.equalsIgnoreCase("default")) {
    				oldBtn.setBackgroundResource(R.color.a2);
    	        }
    			if (color.equalsIgnoreCase("dark")) {
    	  	    	newBtn.setBackgroundResource(R.color.darkcolor_2);
    	  	    	oldBtn.setBackgroundResource(R.color.darkcolor_3);
    	  		}
    			else if (color.equalsIgnoreCase("purple")) {
    	  	    	oldBtn.setBackgroundResource(R.color.purple);
    			}
    			else {
    				oldBtn.setBackgroundResource(R.color.a2);
    		    }
				
				setup(temp);
			}
			
		});
        
        // setupBtn and setupSlide both read the same "garnoto.bible.lang_ver4" file, so the
        // main-screen and drawer language buttons show the same selection.
        setupBtn();
        setupSlide();
        
    }
    
    /**
     * Draws the six language buttons on the main screen from "garnoto.bible.lang_ver4"; each click
     * flips one key, then redraws both this set and the drawer set from the stored values.
     */
    public void setupBtn() {
    	// Index order is fixed: 0 cuv, 1 ncv, 2 kjv, 3 niv, 4 nasb, 5 lzz; buttonIDs and the
    	// switch in the listener follow the same order.
    	boolean[] resultArray = { false, false, false, false, false, false }; //Selected state of each language button
    	
    	String PREFS_NAME = "garnoto.bible.lang_ver4";
    	SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        resultArray[0] = settings.getBoolean("cuv", false);
        resultArray[1] = settings.getBoolean("ncv", false);
        resultArray[2] = settings.getBoolean("kjv", false);
        resultArray[3] = settings.getBoolean("niv", false);
        resultArray[4] = settings.getBoolean("nasb", false);
        resultArray[5] = settings.getBoolean("lzz", false);

        int[] buttonIDs = { R.id.cuv, R.id.ncv, R.id.kjv, R.id.niv, R.id.nasb, R.id.lzz };
        
        // Keeps at least one version selected: if the user turns off the only selected one, say
        // kjv, all six read false on the redraw, cuv is written true and the cuv button lights up
        // instead.
        if (!resultArray[0] && !resultArray[1] && !resultArray[2] && !resultArray[3] && !resultArray[4] && !resultArray[5]) {
        	//None selected: fall back to CUV
        	SharedPreferences.Editor checking_editor = settings.edit();
        	checking_editor.putBoolean("cuv", true);
            checking_editor.commit();
        	
        	// The values are read back from the store after the commit, so the array matches what
        	// was actually saved.
        	resultArray[0] = settings.getBoolean("cuv", false);
            resultArray[1] = settings.getBoolean("ncv", false);
            resultArray[2] = settings.getBoolean("kjv", false);
            resultArray[3] = settings.getBoolean("niv", false);
            resultArray[4] = settings.getBoolean("nasb", false);
            resultArray[5] = settings.getBoolean("lzz", false);
        }
        
        String PREFS_NAME_COLOR = "garnoto.bible.color_theme";
		SharedPreferences color_setting = getSharedPreferences(PREFS_NAME_COLOR, MODE_PRIVATE);
		String color = color_setting.getString("color_theme", "default"); //Type "dark", "purple"
		
        // Reuses the one array for every button; each listener keeps its own index k to know which
        // key to flip.
        for (int i = 0; i < 6; i++) {
        	Button b = (Button) findViewById(buttonIDs[i]);
        	final int k = i;
            	// Selected buttons get a theme-specific "on" background: dark uses the dark
            	// drawable, purple the yellow one, and every other theme value the plain "on"
            	// drawable.
            	if (resultArray[i]) { //If True
            		if (color.equalsIgnoreCase("default")) {
            			b.setBackgroundResource(R.drawable.lang_btn_on); //Indicate True
                    }
            		if (color.equalsIgnoreCase("dark")) {
                		b.setBackgroundResource(R.drawable.lang_btn_on_dark); //Indicate True
        	  		}
        			else if (color.equalsIgnoreCase("purple")) {
        	  	    	b.setBackgroundResource(R.drawable.lang_btn_on_yellow);
        			}
        			else {
        				b.setBackgroundResource(R.drawable.lang_btn_on);
        		    }
                }
                else { //If False
                	b.setBackgroundResource(R.drawable.lang_btn);
                }
            
            // The listeners read this array when clicked, not when created; because every click in
            // either button set redraws both sets with a fresh array, it matches the stored values
            // at click time.
            final boolean[] temp_resultArray = resultArray;

            b.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {//Click Listener
                	
                	SharedPreferences temp = getSharedPreferences("garnoto.bible.lang_ver4", MODE_PRIVATE);
                    SharedPreferences.Editor sc_editor = temp.edit();
                    String lang = "";
                    // Maps the captured index back to its preference key; the default branch is
                    // not reached, because k only takes the values 0 to 5 from the loop.
                    switch (k) {//Switch resultArray Case(Seq): 0-cuv; 1-ncv; 2-kjv; 3-niv; 4-nasb; 5-lzz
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
                	    default:
                	    	break;
                    }
                	
	            	// Writes the inverse of the value shown: a selected button is stored false, an
	            	// unselected one true; several versions may be selected at once.
	            	if (temp_resultArray[k] == false) {//If the language btn is False: change it to True
	                    sc_editor.putBoolean(lang, true);
	                    sc_editor.commit();
	            	}
	            	else {//If the language btn is True: change it to False
            			sc_editor.putBoolean(lang, false);
                        sc_editor.commit();
	                }
		               
            		// Redraws both button sets, which re-reads the store, applies the cuv fallback
            		// if needed and attaches new listeners with fresh snapshots.
            		Main.this.setupBtn();
            		   
                	Main.this.setupSlide();
                }
             });
          }
    }
    
    /**
     * Draws and wires the niv, nasb, kjv and none buttons from the "garnoto.bible.lang"
     * preferences, where none is exclusive with the three versions.
     */
    public void refreshBtn() {
    	// Uses the separate "garnoto.bible.lang" file with its own niv, nasb, kjv and none keys,
    	// so its values do not affect the lang_ver4 selection drawn by setupBtn and setupSlide.
    	String PREFS_NAME = "garnoto.bible.lang"; //Language 'checking' Variables loading
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        
        //First Time Run --> Default: NASB
        boolean none = settings.getBoolean("none", false);
        boolean niv = settings.getBoolean("niv", false);
        // nasb is the only key that defaults to true, so before anything has been stored NASB
        // shows as selected and none does not.
        boolean nasb = settings.getBoolean("nasb", true);
        boolean kjv = settings.getBoolean("kjv", false);
        
        // The four button views and the four booleans above are captured by the listeners below,
        // so each click acts on the values read at this draw, and the redraw after it captures new
        // ones.
        Button nivbtn = (Button) findViewById(R.id.niv);
        Button nasbBtn = (Button) findViewById(R.id.nasb);
        Button kjvBtn = (Button) findViewById(R.id.kjv);
        Button noneBtn = (Button) findViewById(R.id.none);
        
        String PREFS_NAME_COLOR = "garnoto.bible.color_theme";
		SharedPreferences color_setting = getSharedPreferences(PREFS_NAME_COLOR, MODE_PRIVATE);
		String color = color_setting.getString("color_theme", "default"); //Type "dark", "purple"
        
        // Same theme rule as in setupBtn: dark, purple, or the plain "on" drawable for every other
        // theme value.
        if (niv == true) { //If True
        	if (color.equalsIgnoreCase("default")) {
        		nivbtn.setBackgroundResource(R.drawable.lang_btn_on); //Indicate True  
        	}
        	if (color.equalsIgnoreCase("dark")) {
        		nivbtn.setBackgroundResource(R.drawable.lang_btn_on_dark); //Indicate True
	  		}
			else if (color.equalsIgnoreCase("purple")) {
				nivbtn.setBackgroundResource(R.drawable.lang_btn_on_yellow);
			}
			else {
				nivbtn.setBackgroundResource(R.drawable.lang_btn_on);
		    }
        }
        else { //If False
        	nivbtn.setBackgroundResource(R.drawable.lang_btn);
        }
        if (nasb == true) { //If True
        	if (color.equalsIgnoreCase("default")) {
        		nasbBtn.setBackgroundResource(R.drawable.lang_btn_on); //Indicate True
        	}
        	if (color.equalsIgnoreCase("dark")) {
        		nasbBtn.setBackgroundResource(R.drawable.lang_btn_on_dark); //Indicate True
	  		}
			else if (color.equalsIgnoreCase("purple")) {
				nasbBtn.setBackgroundResource(R.drawable.lang_btn_on_yellow);
			}
			else {
				nasbBtn.setBackgroundResource(R.drawable.lang_btn_on);
		    }
        }
        else { //If False
        	nasbBtn.setBackgroundResource(R.drawable.lang_btn);
        }
        if (kjv == true) { //If True
        	if (color.equalsIgnoreCase("default")) {
        		kjvBtn.setBackgroundResource(R.drawable.lang_btn_on); //Indicate True
        	}
        	if (color.equalsIgnoreCase("dark")) {
          		kjvBtn.setBackgroundResource(R.drawable.lang_btn_on_dark); //Indicate True
	  		}
			else if (color.equalsIgnoreCase("purple")) {
	  	    	kjvBtn.setBackgroundResource(R.drawable.lang_btn_on_yellow);
			}
			else {
				kjvBtn.setBackgroundResource(R.drawable.lang_btn_on);
		    }
        } else { //If False
        	kjvBtn.setBackgroundResource(R.drawable.lang_btn);
        }
        if (none == true) { //If True
        	if (color.equalsIgnoreCase("default")) {
        		noneBtn.setBackgroundResource(R.drawable.lang_btn_on); //Indicate True
        	}
        	if (color.equalsIgnoreCase("dark")) {
        		noneBtn.setBackgroundResource(R.drawable.lang_btn_on_dark); //Indicate True
	  		}
			else if (color.equalsIgnoreCase("purple")) {
				noneBtn.setBackgroundResource(R.drawable.lang_btn_on_yellow);
			}
			else {
				noneBtn.setBackgroundResource(R.drawable.lang_btn_on);
		    }
        }
        else { //If False 
        	noneBtn.setBackgroundResource(R.drawable.lang_btn);
        }
        
        //Meanwhile assign onClick(s)
        
        nivbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SharedPreferences temp = getSharedPreferences("garnoto.bible.lang", MODE_PRIVATE);
                SharedPreferences.Editor sc_editor = temp.edit();
                // Turning a version on always clears none; turning it off sets none only if the
                // other two were already off, e.g. niv on with kjv and nasb off, click niv, and
                // none becomes true.
                if (niv == false) {
                    sc_editor.putBoolean("niv", true);//Toggle
                    sc_editor.putBoolean("none", false);
                }
                else {
                	sc_editor.putBoolean("niv", false);//Toggle
                	if (kjv == false && nasb == false) sc_editor.putBoolean("none", true);
                }
                sc_editor.commit();
                
                refreshBtn();
                
                setupSlide();
			}
		});
        nasbBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SharedPreferences temp = getSharedPreferences("garnoto.bible.lang", MODE_PRIVATE);
                SharedPreferences.Editor sc_editor = temp.edit();
                if (nasb == false) {
                    sc_editor.putBoolean("nasb", true);//Toggle
                    sc_editor.putBoolean("none", false);
                }
                else {
                	sc_editor.putBoolean("nasb", false);//Toggle
                	if (kjv == false && niv == false) sc_editor.putBoolean("none", true);
                }
                sc_editor.commit();
                
                refreshBtn();
                
                setupSlide();
			}
		});
        kjvBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SharedPreferences temp = getSharedPreferences("garnoto.bible.lang", MODE_PRIVATE);
                SharedPreferences.Editor sc_editor = temp.edit();
                if (kjv == false) {
                    sc_editor.putBoolean("kjv", true);//Toggle
                    sc_editor.putBoolean("none", false);
                }
                else {
                	sc_editor.putBoolean("kjv", false);//Toggle
                	if (niv == false && nasb == false) sc_editor.putBoolean("none", true);
                }
                sc_editor.commit();
                
                refreshBtn();
                
                setupSlide();
			}
		});
        noneBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SharedPreferences temp = getSharedPreferences("garnoto.bible.lang", MODE_PRIVATE);
                SharedPreferences.Editor sc_editor = temp.edit();
                // Selecting none clears all three versions, so none and the versions are never
                // stored on together by these listeners.
                if (none == false) {
                    sc_editor.putBoolean("none", true);//Toggle
                    sc_editor.putBoolean("niv", false);
                    sc_editor.putBoolean("nasb", false);
                    sc_editor.putBoolean("kjv", false);
                }
                else {
                	sc_editor.putBoolean("none", false);//Toggle
                	// If nothing else is selected, none is written false and then true in the same
                	// edit, so the later value wins: with niv, nasb and kjv all off, clicking none
                	// leaves it selected.
                	if (kjv == false && niv == false && nasb == false) sc_editor.putBoolean("none", true);
                }
                sc_editor.commit();
                
                refreshBtn();
                
                setupSlide();
			}

		});
    }
   
    /**
     * Runs on the worker thread started in startPage; it creates the database through
     * DataBaseHelper, opens it to check that it can be read, and always closes it again before
     * returning.
     */
    public void database() {
        DataBaseHelper myDbHelper = new DataBaseHelper(this);
    	try { 
        	myDbHelper.createDatabase(); 
        } catch (IOException ioe) { 
          // The IOException is turned into an Error, which the worker thread's Throwable catch
          // turns into a toast.
          throw new Error("Unable to create database"); 
        }
        try { 
        	myDbHelper.openDatabase(); 
        } catch(SQLException sqle) { 
        	// Rethrown unchanged after the finally block closes the helper, so a failed open still
        	// leaves the database closed.
        	throw sqle; 
        } finally {
        	myDbHelper.closeDataBase();
        }
    }
    
    /**
     * Draws and wires the whole drawer; it is called again after most drawer changes, and each
     * call replaces the previous listeners because a view keeps only one click listener.
     */
    public void setupSlide() {
    	//Setup Version Btn
    	Button button = (Button) findViewById(R.id.app_version_btn);
    	
    	// Opens the drawer from the start edge, the same edge that onKeyDown uses.
    	ImageButton menu = (ImageButton) findViewById(R.id.menu);
    	menu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mDrawerLayout.openDrawer(GravityCompat.START);
			}
		});
    	
    	//Setup SlidePage Main Btn
    	Button slide_oldBtn = (Button) findViewById(R.id.slide_oldBtn);
    	Button slide_newBtn = (Button) findViewById(R.id.slide_newBtn);
    	slide_oldBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Blanking all six last-verse values makes the relaunched Main fail startPage's
				// all-non-empty test, so it shows the book list instead of jumping to the saved
				// verse.
				SharedPreferences temp = getSharedPreferences("garnoto.bible.lastverse", MODE_PRIVATE);
                SharedPreferences.Editor sc_editor = temp.edit();
                sc_editor.putString("shortcut", "");
                sc_editor.putString("title", "");
                sc_editor.putString("title_en", "");
                sc_editor.putString("title_cn", "");
                sc_editor.putString("verse", "");
                sc_editor.putString("verse_count", "");
                sc_editor.commit();
                
                // Main relaunches itself with the chosen testament in "bible_type", which
                // startPage reads to pick the list and highlight; CLEAR_TOP clears any activities
                // above an existing Main.
                Intent i = new Intent(Main.this, Main.class);
				i.putExtra("bible_type", "OldTestament");
				i.putExtra("type", "normal");
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				Main.this.overridePendingTransition(0, 0); //Remove Sliding Animation during Navigation
			}
		});
    	slide_newBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SharedPreferences temp = getSharedPreferences("garnoto.bible.lastverse", MODE_PRIVATE);
                SharedPreferences.Editor sc_editor = temp.edit();
                sc_editor.putString("shortcut", "");
                sc_editor.putString("title", "");
                sc_editor.putString("title_en", "");
                sc_editor.putString("title_cn", "");
                sc_editor.putString("verse", "");
                sc_editor.putString("verse_count", "");
                sc_editor.commit();
                
                Intent i = new Intent(Main.this, Main.class);
				i.putExtra("bible_type", "NewTestament");
				i.putExtra("type", "normal");
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				Main.this.overridePendingTransition(0, 0); //Remove Sliding Animation during Navigation
			}
		});
    	
    	// Same read-and-fallback as setupBtn, for the drawer's copy of the six language buttons;
    	// both sets write the same keys.
    	boolean[] resultArray = { false, false, false, false, false, false }; //Create an Array of 6 elements
    	
    	String PREFS_NAME = "garnoto.bible.lang_ver4";
    	SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        resultArray[0] = settings.getBoolean("cuv", false);
        resultArray[1] = settings.getBoolean("ncv", false);
        resultArray[2] = settings.getBoolean("kjv", false);
        resultArray[3] = settings.getBoolean("niv", false);
        resultArray[4] = settings.getBoolean("nasb", false);
        resultArray[5] = settings.getBoolean("lzz", false);

        int[] buttonIDs = { R.id.slide_cuv, R.id.slide_ncv, R.id.slide_kjv, R.id.slide_niv, R.id.slide_nasb, R.id.slide_lzz };
        
        // Same fallback as setupBtn: with all six off, cuv is stored true so one version always
        // stays selected.
        if (!resultArray[0] && !resultArray[1] && !resultArray[2] && !resultArray[3] && !resultArray[4] && !resultArray[5]) {
        	//None selected: fall back to CUV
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
    	
        int i=0;
            final boolean[] temp_resultArray = resultArray;
            
            for(i=0; i<6 ;i++) {//For-loop representing 6 language Btns per SlidePage
            	Button b = (Button) findViewById(buttonIDs[i]);
            	final int k = i;
            	// Unlike the main-screen set, the drawer buttons use the same "on" drawable under
            	// every theme.
            	if (resultArray[i]) { //If True
            		b.setBackgroundResource(R.drawable.lang_btn_on); //Indicate True
                }
                else { //If False
                	b.setBackgroundResource(R.drawable.lang_btn);
                }
            	
            	// Same toggle as in setupBtn, with k mapped to the same key names.
            	b.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                    	SharedPreferences temp = getSharedPreferences("garnoto.bible.lang_ver4", MODE_PRIVATE);
                        SharedPreferences.Editor sc_editor = temp.edit();
                        String lang = "";
                        switch (k) {//Switch resultArray Case: 0-cuv; 1-ncv; 2-kjv; 3-niv; 4-nasb; 5-lzz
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
                    	    default:
                    	    	break;
                        }
                    	
                    	if (temp_resultArray[k] == false) {//If the language btn is False: change it to True
                            sc_editor.putBoolean(lang, true);
                            sc_editor.commit();
                    	}
                    	else {//If the language btn is True: change it to False
            				sc_editor.putBoolean(lang, false);
                            sc_editor.commit();
        	            }
                    	   
                    	   // Redrawing both sets keeps the main-screen and drawer buttons matching
                    	   // after a change made from either place.
                    	   Main.this.setupBtn();
                           Main.this.setupSlide();
                    }
            	});
            }
        
        String PREFS_NAME_CHINESE = "garnoto.bible.chinese";
    	SharedPreferences chinese_settings = getSharedPreferences(PREFS_NAME_CHINESE, MODE_PRIVATE);
        // Defaults to true, so the "zh" script button is selected until the other one is chosen.
        boolean isBig5 = chinese_settings.getBoolean("zh", true);
        
        Button chinese_zh = (Button) findViewById(R.id.chinese_zh);
        Button chinese_cn = (Button) findViewById(R.id.chinese_cn);
        // Exactly one of the two script buttons is drawn as selected, since the value is a single
        // boolean.
        if (isBig5) { //If True
        	chinese_zh.setBackgroundResource(R.drawable.sliderpage_btn_on); //Indicate True
        	chinese_cn.setBackgroundResource(R.drawable.sliderpage_btn);
        } else {
        	chinese_zh.setBackgroundResource(R.drawable.sliderpage_btn);
        	chinese_cn.setBackgroundResource(R.drawable.sliderpage_btn_on); //Indicate True
        }
        
        chinese_zh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SharedPreferences temp = getSharedPreferences("garnoto.bible.chinese", MODE_PRIVATE);
                SharedPreferences.Editor sc_editor = temp.edit();
                // Writes only when the stored choice differs; tapping the already selected button
                // changes nothing and skips the redraw.
                if (isBig5 == false) {
                    sc_editor.putBoolean("zh", true);//Toggle
                    sc_editor.commit();

                    setupSlide();
                }
			}
		});
        chinese_cn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SharedPreferences temp = getSharedPreferences("garnoto.bible.chinese", MODE_PRIVATE);
                SharedPreferences.Editor sc_editor = temp.edit();
                // Mirror of the zh listener: writes false only when zh is currently selected.
                if (isBig5 == true) {
                    sc_editor.putBoolean("zh", false);//Toggle
                    sc_editor.commit();

                    setupSlide();
                }
			}
		});
        
        //Book list for the search spinner
        final ArrayList<String> search_shortcut_list;
    	final ArrayList<String> search_title_name;
    	search_shortcut_list = new ArrayList<String>(); //ArrayList since add() used
        search_title_name = new ArrayList<String>();

    	String[] old_array;
        String[] new_array;
        
       	old_array = getResources().getStringArray(R.array.OldTestament);
        new_array = getResources().getStringArray(R.array.NewTestament);
       	// The first three spinner rows are fixed: position 0 is "ALL", positions 1 and 2 carry
       	// empty shortcuts with the Old and New Testament labels; book rows follow from position 3.
       	search_shortcut_list.add("ALL");
    	search_title_name.add(getResources().getString(R.string.search_lang_all));
    	search_shortcut_list.add("");
    	search_title_name.add(getResources().getString(R.string.search_old_t));
    	search_shortcut_list.add("");
    	search_title_name.add(getResources().getString(R.string.search_new_t));
       	for (i = 0; i < old_array.length; i++) {
    		// Each resource entry is read as title?shortcut%...$count#english by the positions of
    		// those four marks; for an entry "A?b%c$d#E" the shortcut is "b" and the spinner label
    		// is "A E".
    		int index1 = old_array[i].indexOf("?");
    		int index2 = old_array[i].indexOf("%");
    		int index4 = old_array[i].indexOf("#");
    		search_shortcut_list.add(old_array[i].substring(index1+1,index2));
    		search_title_name.add(old_array[i].substring(0,index1) + " " + old_array[i].substring(index4+1));
    	}
        for (i = 0; i < new_array.length; i++) {
            int index1 = new_array[i].indexOf("?");
            int index2 = new_array[i].indexOf("%");
            int index4 = new_array[i].indexOf("#");
            search_shortcut_list.add(new_array[i].substring(index1+1,index2));
            search_title_name.add(new_array[i].substring(0,index1) + " " + new_array[i].substring(index4+1));
        }
    	
    	// Keys are upper-cased shortcuts; both testament rows share the empty key, so the later
    	// put wins and the map ends with one "" entry holding the New Testament label.
    	final Map<String, String> search_spinner_list = new HashMap<String, String>(); //Contains shortcut & title_name HashMap
        for (i = 0; i < search_shortcut_list.size(); i++) {
            search_spinner_list.put(search_shortcut_list.get(i).toUpperCase(), search_title_name.get(i));
        }
  	    
        Spinner spinner = (Spinner) findViewById(R.id.search_spinner);//Search_Book_Spinner
    	
    	// The spinner's rows are search_title_name in order, so a selected position indexes
    	// search_shortcut_list directly.
    	ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, search_title_name);
        spinner.setAdapter(listAdapter); //Load list into Spinner
        
        // setupSearch builds a spinner list in the same way and sets its own adapter on this
        // spinner, then wires the search controls.
        setupSearch();
        
        //Font size SeekBar
        SeekBar fontSize_seekBar = (SeekBar) findViewById(R.id.fontSize_seekBar);
        // The slider sits inside the drawer's scroll view; while a finger is down, the parent is
        // asked not to take the touch, so dragging sideways moves the slider instead of scrolling.
        fontSize_seekBar.setOnTouchListener(new View.OnTouchListener() {
            //Setting on Touch Listener for handling the touch inside ScrollView
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Disallow the touch request for parent scroll on touch of child view
            	int action = event.getAction();
                switch (action) {
                case MotionEvent.ACTION_DOWN:
                	v.getParent().requestDisallowInterceptTouchEvent(true);
                    break;

                case MotionEvent.ACTION_UP:
                    // Allow ScrollView to intercept touch events once again.
                	v.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                }
                //Handle Seekbar touch events.
                v.onTouchEvent(event);
                // Returning true marks the touch as handled here after it has been passed on to
                // the slider itself.
                return true;
            }
        });
        final TextView seekBar_value = (TextView) findViewById(R.id.seekBar_value);
        
        
        fontSize_seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        	// Maps slider progress to a text size with integer division: progress 18 gives 18/2+10
        	// = 19, and progress 19 also gives 19, so odd and even neighbours show the same size.
        	int filterprogress = progress/2;
        	filterprogress = filterprogress + 10;
        	seekBar_value.setTextSize(filterprogress);
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
        }
        });

        // The stored size defaults to 19 and is turned back into a progress value by the inverse
        // mapping: (19-10)*2 = 18, which the listener above shows again as 19.
        SharedPreferences seekBar_setting = getSharedPreferences("garnoto.bible.textsize", MODE_PRIVATE);
        int f_textsize = seekBar_setting.getInt("textsize", 19);
        f_textsize = (f_textsize - 10)*2;
        fontSize_seekBar.setProgress(f_textsize);
        
        //Setup textSize confirm Btn
    	Button confirm_seekBarBtn = (Button) findViewById(R.id.confirm_seekBarBtn);
        confirm_seekBarBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SharedPreferences temp = getSharedPreferences("garnoto.bible.textsize", MODE_PRIVATE);
                SharedPreferences.Editor sc_editor = temp.edit();
                // Stores the size shown on the slider, not the raw progress; progress 30 is saved
                // as 25.
                int filterprogress = fontSize_seekBar.getProgress()/2;
                filterprogress = filterprogress + 10;
                sc_editor.putInt("textsize", filterprogress);
                sc_editor.commit();
             // Tell the user about what we did.
     		   Toast.makeText(getApplicationContext(), getResources().getString(R.string.seekBar_toast),
     		        Toast.LENGTH_LONG).show();
			}
		});
        //Setup textSize reset Btn
    	Button reset_seekBarBtn = (Button) findViewById(R.id.reset_seekBarBtn);
        reset_seekBarBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SharedPreferences temp = getSharedPreferences("garnoto.bible.textsize", MODE_PRIVATE);
                SharedPreferences.Editor sc_editor = temp.edit();
                // Stores size 19 and sets progress 19, which the slider listener shows as 19/2+10
                // = 19, matching the stored value.
                sc_editor.putInt("textsize", 19);
                sc_editor.commit();
                fontSize_seekBar.setProgress(19);
                // Tell the user about what we did.
      		   	Toast.makeText(getApplicationContext(), getResources().getString(R.string.seekBar_toast),
      		        Toast.LENGTH_LONG).show();
			}
		});
        
        //Setting Page with WHITE/BLACK Btn
    	String PREFS_NAME3 = "garnoto.bible.color";
		SharedPreferences settings3 = getSharedPreferences(PREFS_NAME3, MODE_PRIVATE);
		// Defaults to "white"; if the stored value is neither white nor black, neither button's
		// background is changed.
		String color = settings3.getString("color", "white");
		Button setting_color_white = (Button) findViewById(R.id.setting_color_white);
		Button setting_color_black = (Button) findViewById(R.id.setting_color_black);
		if (color.equals("white")) { 
			setting_color_white.setBackgroundResource(R.drawable.sliderpage_btn_on);
			setting_color_black.setBackgroundResource(R.drawable.sliderpage_btn);
		} else if (color.equals("black")) {
			setting_color_white.setBackgroundResource(R.drawable.sliderpage_btn);
			setting_color_black.setBackgroundResource(R.drawable.sliderpage_btn_on);
		}
		
		setting_color_white.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SharedPreferences temp = getSharedPreferences("garnoto.bible.color", MODE_PRIVATE);
                SharedPreferences.Editor sc_editor = temp.edit();
                // Writes the choice and redraws the drawer so the two buttons swap highlights; the
                // black listener below does the same with "black".
                sc_editor.putString("color", "white");
                sc_editor.commit();
                
                setupSlide();
			}
		});
		setting_color_black.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SharedPreferences temp = getSharedPreferences("garnoto.bible.color", MODE_PRIVATE);
                SharedPreferences.Editor sc_editor = temp.edit();
                sc_editor.putString("color", "black");
                sc_editor.commit();
                
                setupSlide();
			}
		});
    }
       
    /**
     * Fills the book list for "OldTestament" or "NewTestament"; any other index leaves all lists
     * empty, so the list view shows no rows.
     */
    public void setup(String index) {
	    ListView listview = (ListView) findViewById(R.id.list);
	    
	    String[] old_array;
	    String[] new_array;
	    
        old_array = getResources().getStringArray(R.array.OldTestament);
        new_array = getResources().getStringArray(R.array.NewTestament);
        
        /* Getting Locale Strings */
        
        String[] old_array_cn;//Add variables for Language Selection (applied in shortcut, title_name processing...)
        String[] new_array_cn;
        
        // The _cn arrays are read by the same position as the main arrays, so entry i in each is
        // taken to be the same book.
        old_array_cn = getResources().getStringArray(R.array.OldTestament_cn);
        new_array_cn = getResources().getStringArray(R.array.NewTestament_cn);
        
        /* FINISHED Getting Locale Strings */
        
	    final ArrayList<String> shortcut_list;
	    final ArrayList<String> title_name;
	    ArrayList<String> verse_count;
	    final ArrayList<String> title_name_en; //Adding title_name in English
	    final ArrayList<String> title_name_cn; //Adding title_name in Chinese
	    shortcut_list = new ArrayList<String>();
	    title_name = new ArrayList<String>();
	    verse_count = new ArrayList<String>();
	    title_name_en = new ArrayList<String>(); //Adding title_name in EnForm
	    title_name_cn = new ArrayList<String>(); //Adding title_name in 中文
	    List< Map<String, ?> > data = new ArrayList<Map<String, ?>>();
	    
	    // The five lists filled here run in parallel with the list rows, so a row position indexes
	    // all of them in the click listener.
	    if (index.equals("OldTestament")) {
	    	for (int i = 0; i < old_array.length; i++) {
	    		int index1 = old_array[i].indexOf("?");
	    		int index2 = old_array[i].indexOf("%");
	    		int index3 = old_array[i].indexOf("$");
	    		int index4 = old_array[i].indexOf("#");
	    		
	    		// Each row shows the text between % and $ in the title view, the part before ? as
	    		// the main title and the part after # as the English title.
	    		data.add(
	    		createRow(
	    				old_array[i].substring(index2+1, index3),
	    				old_array[i].substring(0,index1),
	    				old_array[i].substring(index4+1)
	    				));
	    		shortcut_list.add(old_array[i].substring(index1+1,index2));
	    		title_name.add(old_array[i].substring(0,index1));
	    		verse_count.add(old_array[i].substring(index3+1,index4));
	    		title_name_en.add(old_array[i].substring(index4+1)); //Adding TITLE_EN String 
	    		// The cut position comes from the main entry, not the _cn entry: if "?" sits at
	    		// position 2 in the main entry, the first 2 characters of the _cn entry become the
	    		// Chinese title.
	    		title_name_cn.add(old_array_cn[i].substring(0,index1)); //Adding TITLE_CN String
	    	}
	    } else if (index.equals("NewTestament")) {
	        for (int i = 0; i < new_array.length; i++) {
	            int index1 = new_array[i].indexOf("?");
	            int index2 = new_array[i].indexOf("%");
	            int index3 = new_array[i].indexOf("$");
	            int index4 = new_array[i].indexOf("#");
	            
	            data.add(
	    	    		  createRow(
	    	    				  new_array[i].substring(index2+1, index3),
	    	    				  new_array[i].substring(0,index1), //Title_name (_cn)
	    	    				  new_array[i].substring(index4+1)//Title_name (_en)
	    	    				  ));
	            shortcut_list.add(new_array[i].substring(index1+1,index2));
	            title_name.add(new_array[i].substring(0,index1));
	            verse_count.add(new_array[i].substring(index3+1,index4));
	            title_name_en.add(new_array[i].substring(index4+1)); //Adding TITLE String (_en) 
	            title_name_cn.add(new_array_cn[i].substring(0,index1)); //Adding TITLE_CN String [using NewTestament_cn]
	        }
	    }
	    
	    // These keys must match those written by createRow, in the same order as the view ids in
	    // "to".
	    String[] from = {"value1", "value2", "value3"};  //Create "value" mapping to = depicted below
	    int[] to = {R.id.title, R.id.list_content, R.id.list_content_en};
	    
	    SimpleAdapter listAdapter;
    	
    	String PREFS_NAME_COLOR = "garnoto.bible.color_theme";
 		SharedPreferences color_setting = getSharedPreferences(PREFS_NAME_COLOR, MODE_PRIVATE);
 		String color = color_setting.getString("color_theme", "default"); //Type "dark", "purple"
 		// Only the dark theme uses the black row layout; default, purple and any other value share
 		// list_item.
 		if (color.equalsIgnoreCase("dark")) {
 			listAdapter = new SimpleAdapter(this, data, R.layout.list_item_black, from, to);
		}
		else {
		    listAdapter = new SimpleAdapter(this, data, R.layout.list_item, from, to);
  	    }
	    
	    //All Data is Loaded, adding listViewListener
	    listview.setAdapter(listAdapter);
	    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	        // Any exception while building or starting the intent is swallowed by the empty catch,
	        // so a failed tap simply does nothing.
	        try {
	        	
	    		// VerseNum receives the book's shortcut, its three titles, its verse count and a
	    		// starting verse, all taken from the parallel lists at the tapped position.
	    		final Intent i = new Intent(Main.this, VerseNum.class);
	    		i.putExtra("shortcut", shortcut_list.get(position));
	    		i.putExtra("title", title_name.get(position));
	    		i.putExtra("title_en", title_name_en.get(position));
	    		i.putExtra("title_cn", title_name_cn.get(position));
	    		// Opening a book always starts at verse 1, passed as a string like the other
	    		// extras.
	    		i.putExtra("verse", 1+"");//Start at verse 1
	    		i.putExtra("verse_count", verse_count.get(position));
	    		i.putExtra("type", "normal");
	    		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    		startActivity(i);
	        	overridePendingTransition(0, 0); //Remove Sliding Animation during Navigation
				
			} catch (Exception e) {
			}
	      }
	  });
  }
    
    /**
     * Builds one list row for SimpleAdapter; the keys value1 to value3 are the ones named in
     * setup's "from" array.
     */
    private Map<String, ?> createRow(String value1, String value2, String value3) {//Goes with SIMPLE Adapter
        Map<String, String> row = new HashMap<String, String>();
        row.put("value1", value1);
        row.put("value2", value2);
        row.put("value3", value3);
        return row;
    }
    //Search Page
    public void setupSearch() {
    	// Draws seven search-version buttons from "garnoto.bible.search" and wires the search
    	// button and the colour themes; each version listener writes all seven keys, so a click
    	// leaves exactly one of them selected.
    	String PREFS_NAME_SEARCH = "garnoto.bible.search";
    	SharedPreferences search_settings = getSharedPreferences(PREFS_NAME_SEARCH, MODE_PRIVATE);
    	boolean search_kjv = search_settings.getBoolean("search_kjv", false);
    	boolean search_niv = search_settings.getBoolean("search_niv", false);
    	boolean search_nasb = search_settings.getBoolean("search_nasb", false);
    	// cuv is the only key that defaults to true, so CUV is selected before the user has picked
    	// anything.
    	boolean search_cuv = search_settings.getBoolean("search_cuv", true); //Default
    	boolean search_all = search_settings.getBoolean("search_all", false);
    	boolean search_ncv = search_settings.getBoolean("search_ncv", false);
        boolean search_lzz = search_settings.getBoolean("search_lzz", false);
        
    	final Button search_kjvBtn = (Button) findViewById(R.id.search_kjv);
    	final Button search_nivBtn = (Button) findViewById(R.id.search_niv);
    	final Button search_nasbBtn = (Button) findViewById(R.id.search_nasb);
    	final Button search_cuvBtn = (Button) findViewById(R.id.search_cuv);
    	final Button search_allBtn = (Button) findViewById(R.id.search_all);
    	final Button searchBtn = (Button) findViewById(R.id.searchBtn);
    	final EditText searchText = (EditText) findViewById(R.id.searchText);
    	
    	Button search_ncvBtn = (Button) findViewById(R.id.search_ncv);
		// NCV is highlighted from its stored value; the lzz button below follows the same pattern.
		if (search_ncv) {//Selected Btn
			Log.w("Search", "SEARCH NCV: GREEN");
			search_ncvBtn.setBackgroundResource(R.drawable.sliderpage_btn_on);
		} else {//Not selected
			search_ncvBtn.setBackgroundResource(R.drawable.sliderpage_btn);
		}
		search_ncvBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SharedPreferences temp = getSharedPreferences("garnoto.bible.search", MODE_PRIVATE);
                SharedPreferences.Editor sc_editor = temp.edit();
                
                // Only acts when NCV is not already selected; it clears the other six keys, writes
                // its own as true and redraws, and a click on the selected button changes nothing.
                if (search_ncv == false) {
                	sc_editor.putBoolean("search_all", false);
                	sc_editor.putBoolean("search_cuv", false);
                	sc_editor.putBoolean("search_ncv", true);//Toggle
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
		if (search_lzz) {//Selected Btn
			Log.w("Search", "SEARCH LZZ: GREEN");
			search_lzzBtn.setBackgroundResource(R.drawable.sliderpage_btn_on);
		} else {//Not selected
			search_lzzBtn.setBackgroundResource(R.drawable.sliderpage_btn);
		}
		search_lzzBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SharedPreferences temp = getSharedPreferences("garnoto.bible.search", MODE_PRIVATE);
                SharedPreferences.Editor sc_editor = temp.edit();
                
                if (search_lzz == false) {
                	sc_editor.putBoolean("search_all", false);
                	sc_editor.putBoolean("search_cuv", false);
                	sc_editor.putBoolean("search_ncv", false);
                	sc_editor.putBoolean("search_nasb", false);
                	sc_editor.putBoolean("search_niv", false);
                	sc_editor.putBoolean("search_kjv", false);
                	sc_editor.putBoolean("search_lzz", true);//Toggle
                	sc_editor.commit();
                	
                	setupSearch();
                }
			}

		});
    	
    	// Logs the stored selection on every redraw, tagged "Search".
    	Log.w("Search", "SEARCH CUV: " + search_cuv);
    	Log.w("Search", "SEARCH ALL: " + search_all);
    	Log.w("Search", "SEARCH NIV: " + search_niv);
    	Log.w("Search", "SEARCH NASB: " + search_nasb);
    	Log.w("Search", "SEARCH KJV: " + search_kjv);

    	// Each remaining version button gets the "on" background only when its own key is true.
    	if (search_all) {//Selected Btn
			Log.w("Search", "SEARCH ALL: GREEN");
			search_allBtn.setBackgroundResource(R.drawable.sliderpage_btn_on);
		} else {//Not selected
			search_allBtn.setBackgroundResource(R.drawable.sliderpage_btn);
		}
    	if (search_cuv) {//Selected Btn
			Log.w("Search", "SEARCH CUV: GREEN");
			search_cuvBtn.setBackgroundResource(R.drawable.sliderpage_btn_on);
		} else {//Not selected
			search_cuvBtn.setBackgroundResource(R.drawable.sliderpage_btn);
		}
    	if (search_nasb) {//Selected Btn
			Log.w("Search", "SEARCH NASB: GREEN");
			search_nasbBtn.setBackgroundResource(R.drawable.sliderpage_btn_on);
		} else {//Not selected
			search_nasbBtn.setBackgroundResource(R.drawable.sliderpage_btn);
		}
    	if (search_niv) {//Selected Btn
			Log.w("Search", "SEARCH NIV: GREEN");
			search_nivBtn.setBackgroundResource(R.drawable.sliderpage_btn_on);
		} else {//Not selected
			search_nivBtn.setBackgroundResource(R.drawable.sliderpage_btn);
		}
		if (search_kjv) {//Selected Btn
			Log.w("Search", "SEARCH KJV: GREEN");
			search_kjvBtn.setBackgroundResource(R.drawable.sliderpage_btn_on);
		} else {//Not selected
			search_kjvBtn.setBackgroundResource(R.drawable.sliderpage_btn);
		}
		
    	// The all button follows the same exclusive rule as the version buttons; "all" is stored
    	// as a seventh key rather than as all versions being on.
    	search_allBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SharedPreferences temp = getSharedPreferences("garnoto.bible.search", MODE_PRIVATE);
                SharedPreferences.Editor sc_editor = temp.edit();
                
                if (search_all == false) {
                	sc_editor.putBoolean("search_all", true);//Toggle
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
    	search_cuvBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SharedPreferences temp = getSharedPreferences("garnoto.bible.search", MODE_PRIVATE);
                SharedPreferences.Editor sc_editor = temp.edit();
                
                if (search_cuv == false) {
                	sc_editor.putBoolean("search_all", false);
                	sc_editor.putBoolean("search_cuv", true);//Toggle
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
    	search_nasbBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SharedPreferences temp = getSharedPreferences("garnoto.bible.search", MODE_PRIVATE);
                SharedPreferences.Editor sc_editor = temp.edit();
                
                if (search_nasb == false) {
                	sc_editor.putBoolean("search_all", false);
                	sc_editor.putBoolean("search_cuv", false);
                	sc_editor.putBoolean("search_ncv", false);
                	sc_editor.putBoolean("search_nasb", true);//Toggle
                	sc_editor.putBoolean("search_niv", false);
                	sc_editor.putBoolean("search_kjv", false);
                	sc_editor.putBoolean("search_lzz", false);
                	sc_editor.commit();
                	
                	setupSearch();
                }
			}

		});
    	search_nivBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SharedPreferences temp = getSharedPreferences("garnoto.bible.search", MODE_PRIVATE);
                SharedPreferences.Editor sc_editor = temp.edit();
                
                if (search_niv == false) {
                	sc_editor.putBoolean("search_all", false);
                	sc_editor.putBoolean("search_cuv", false);
                	sc_editor.putBoolean("search_ncv", false);
                	sc_editor.putBoolean("search_nasb", false);
                	sc_editor.putBoolean("search_niv", true);//Toggle
                	sc_editor.putBoolean("search_kjv", false);
                	sc_editor.putBoolean("search_lzz", false);
                	sc_editor.commit();
                	
                	setupSearch();
                }
			}

		});
    	search_kjvBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SharedPreferences temp = getSharedPreferences("garnoto.bible.search", MODE_PRIVATE);
                SharedPreferences.Editor sc_editor = temp.edit();
                
                if (search_kjv == false) {
                	sc_editor.putBoolean("search_all", false);
                	sc_editor.putBoolean("search_cuv", false);
                	sc_editor.putBoolean("search_ncv", false);
                	sc_editor.putBoolean("search_nasb", false);
                	sc_editor.putBoolean("search_niv", false);
                	sc_editor.putBoolean("search_kjv", true);//Toggle
                	sc_editor.putBoolean("search_lzz", false);
                	sc_editor.commit();
                	
                	setupSearch();
                }
			}

		});
  	    
  	    // Rebuilds the same list that setupSlide builds; here it is needed because the search
  	    // button reads search_shortcut_list by spinner position.
  	    final ArrayList<String> search_shortcut_list;
    	final ArrayList<String> search_title_name;
    	search_shortcut_list = new ArrayList<String>();
        search_title_name = new ArrayList<String>();

    	String[] old_array;
        String[] new_array;
       
       	old_array = getResources().getStringArray(R.array.OldTestament);
        new_array = getResources().getStringArray(R.array.NewTestament);
       	search_shortcut_list.add("ALL");
    	search_title_name.add(getResources().getString(R.string.search_lang_all));
    	search_shortcut_list.add("");
    	search_title_name.add(getResources().getString(R.string.search_old_t));
    	search_shortcut_list.add("");
    	search_title_name.add(getResources().getString(R.string.search_new_t));
       	for (int i = 0; i < old_array.length; i++) {
    		int index1 = old_array[i].indexOf("?");
    		int index2 = old_array[i].indexOf("%");
    		int index4 = old_array[i].indexOf("#");
    		search_shortcut_list.add(old_array[i].substring(index1+1,index2));
    		search_title_name.add(old_array[i].substring(0,index1) + " " + old_array[i].substring(index4+1));
    	}
        for (int i = 0; i < new_array.length; i++) {
            int index1 = new_array[i].indexOf("?");
            int index2 = new_array[i].indexOf("%");
            int index4 = new_array[i].indexOf("#");
            search_shortcut_list.add(new_array[i].substring(index1+1,index2));
            search_title_name.add(new_array[i].substring(0,index1) + " " + new_array[i].substring(index4+1));
        }

    	// Built the same way as in setupSlide, with the same overwrite of the shared "" key by the
    	// New Testament row.
    	final Map<String, String> search_spinner_list = new HashMap<String, String>();
        for (int i = 0; i < search_shortcut_list.size(); i++) {
            search_spinner_list.put(search_shortcut_list.get(i).toUpperCase(), search_title_name.get(i));
        }
        
        Spinner spinner = (Spinner) findViewById(R.id.search_spinner);
        ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, search_title_name);
        spinner.setAdapter(listAdapter);
        
        String PREFS_NAME_COLOR = "garnoto.bible.color_theme";
		SharedPreferences color_setting = getSharedPreferences(PREFS_NAME_COLOR, MODE_PRIVATE);
		// Captured once per redraw; the theme listeners below compare against this value to decide
		// whether a tap changes anything.
		final String color = color_setting.getString("color_theme", "default"); //Type "dark", "purple"

        
        searchBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Spinner spinner = (Spinner) findViewById(R.id.search_spinner);
				// Position 0 searches everywhere with an empty target, 1 sends "OLD_T", 2 sends
				// "NEW_T", and a book row sends its shortcut, e.g. position 3 sends the first Old
				// Testament book's shortcut.
				int pos = spinner.getSelectedItemPosition();
				String lang = "]";
				String target = "";
				Editable input = searchText.getText();
				String search_input = input.toString(); //Copies Edittext into String
				if (pos == 0) target = "";
				else if (pos == 1) target = "OLD_T";
				else if (pos == 2) target = "NEW_T";
				else target =  search_shortcut_list.get(pos);

				// Only an exactly empty field is refused with a toast; text made only of spaces is
				// sent as it is.
				if (search_input.equals("")) {
	   				Toast.makeText(getApplicationContext(), getResources().getString(R.string.search_error1),
		  					    Toast.LENGTH_LONG).show();
				} 
				else {	
	   			       // The first true key in this order decides the value; if none is true, lang
	   			       // keeps its initial value, the same one the all choice sends.
	   			       if (search_all) lang = "]";
	   			       else if (search_cuv) lang = "CUV]";
	   			       else if (search_niv) lang = "[NIV]";
	   			       else if (search_nasb) lang = "[NASB]";
	   			       else if (search_kjv) lang = "[KJV]";
	   				   else if (search_ncv) lang = "NCV]";
	   				   else if (search_lzz) lang = "LZZ]";

        				// Search gets the version string, the raw input and the target, with an
        				// empty "type" rather than "normal".
        				final Intent i = new Intent(Main.this, Search.class);
        		  		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        		  		i.putExtra("search_lang", lang);
        		  		i.putExtra("search_text", search_input);
        		  		i.putExtra("search_target", target);
        		  		i.putExtra("type", "");
        		  			
        		  		Main.this.startActivity(i);
        		  		overridePendingTransition(0, 0); //Remove Sliding Animation during Navigation
				}
			}
		});
		
		//Color Themes
		Button theme_default_btn = (Button) findViewById(R.id.theme_default_btn);
		Button theme_dark_btn = (Button) findViewById(R.id.theme_dark_btn);
		Button theme_purple_btn = (Button) findViewById(R.id.theme_purple_btn);
		// If the stored theme is none of the three names, no theme button is drawn as selected.
		if (color.equalsIgnoreCase("default")) {//Selected Btn
			theme_default_btn.setBackgroundResource(R.drawable.sliderpage_btn_on);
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
		
		theme_default_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SharedPreferences temp = getSharedPreferences("garnoto.bible.color_theme", MODE_PRIVATE);
                SharedPreferences.Editor sc_editor = temp.edit();
                
                // Acts only when a different theme is chosen; it stores the theme and sets the
                // paired background colour, white for default and purple, black for dark.
                if (!color.equalsIgnoreCase("default")) {
                	sc_editor.putString("color_theme", "default");
                	sc_editor.commit();
                	
                	SharedPreferences color_bg = getSharedPreferences("garnoto.bible.color", MODE_PRIVATE);
            		SharedPreferences.Editor color_bg_editor = color_bg.edit();
            		color_bg_editor.putString("color", "white");
            		color_bg_editor.commit();
                	
                	// The drawer is redrawn first, then Main relaunches itself, since onCreate is
                	// the only place where the layout is chosen from the stored theme.
                	setupSlide();
                	
					Intent i = new Intent(Main.this, Main.class);
					i.putExtra("bible_type", "OldTestament");
					i.putExtra("type", "normal");
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					Main.this.startActivity(i);
					overridePendingTransition(0, 0); //Remove Sliding Animation during Navigation
				}
			}
		});
		theme_dark_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SharedPreferences temp = getSharedPreferences("garnoto.bible.color_theme", MODE_PRIVATE);
                SharedPreferences.Editor sc_editor = temp.edit();
                
                // Same steps as the default theme listener, storing "dark" with a black
                // background.
                if (!color.equalsIgnoreCase("dark")) {
                	sc_editor.putString("color_theme", "dark");
                	sc_editor.commit();
                	
                	SharedPreferences color_bg = getSharedPreferences("garnoto.bible.color", MODE_PRIVATE);
            		SharedPreferences.Editor color_bg_editor = color_bg.edit();
            		color_bg_editor.putString("color", "black");
            		color_bg_editor.commit();
                	
                	setupSlide();
                	
					Intent i = new Intent(Main.this, Main.class);
					i.putExtra("bible_type", "OldTestament");
					i.putExtra("type", "normal");
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					Main.this.startActivity(i);
					overridePendingTransition(0, 0); //Remove Sliding Animation during Navigation
				}
			}
		});
		theme_purple_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SharedPreferences temp = getSharedPreferences("garnoto.bible.color_theme", MODE_PRIVATE);
                SharedPreferences.Editor sc_editor = temp.edit();
                
                // Same steps as the default theme listener, storing "purple" with a white
                // background.
                if (!color.equalsIgnoreCase("purple")) {
                	sc_editor.putString("color_theme", "purple");
                	sc_editor.commit();
                	
                	SharedPreferences color_bg = getSharedPreferences("garnoto.bible.color", MODE_PRIVATE);
            		SharedPreferences.Editor color_bg_editor = color_bg.edit();
            		color_bg_editor.putString("color", "white");
            		color_bg_editor.commit();
                	
                	setupSlide();
                	
					Intent i = new Intent(Main.this, Main.class);
					i.putExtra("bible_type", "OldTestament");
					i.putExtra("type", "normal");
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					Main.this.startActivity(i);
					overridePendingTransition(0, 0); //Remove Sliding Animation during Navigation
				}
			}
		});
    }
    
    @Override
    protected void onResume() {
        super.onResume();
  
        // Runs on every resume, including the first after onCreate, and scrolls this view back to
        // the top.
        scrollView1 = (ScrollView) findViewById(R.id.scrollView1);
        scrollView1.smoothScrollTo(0, 0);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware menu key toggles the drawer; the event is still passed on to the superclass
        // afterwards, so its default handling also runs.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (!mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                mDrawerLayout.openDrawer(GravityCompat.START);
            } else {
            	mDrawerLayout.closeDrawers();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

}
