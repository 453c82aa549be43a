/*
 * Runs a launcher panel with a home workspace and a quick-settings workspace. The home workspace
 * holds two pages of app shortcuts and a widget screen with a brightness slider, music controls
 * and a memory readout. onCreate reads the saved start screen, builds only that screen at once,
 * and queues delayed UIHandler messages that build the other screens and the gesture area. Each
 * button carries a ShortIcon tag. Pages 0 and 1 index mApplications, and pages 2 and 3 index
 * mSettings after subtracting two. The page and id of the last click tell onActivityResult which
 * slot gets the app picked in AllAppsActivity.
 */
package com.rensalor.launcher.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rensalor.launcher.R;
import com.rensalor.launcher.manager.ProVersionManager;
import com.rensalor.launcher.model.AppInfo;
import com.rensalor.launcher.model.DockatSetting;
import com.rensalor.launcher.model.MusicPlayerControler;
import com.rensalor.launcher.model.QuickSetting;
import com.rensalor.launcher.model.Setting;
import com.rensalor.launcher.model.ShortIcon;
import com.rensalor.launcher.model.Utilities;
import com.rensalor.launcher.view.GestureListener;
import com.rensalor.launcher.view.GestureTrackLayout;
import com.rensalor.launcher.view.ScreenChangedListener;
import com.rensalor.launcher.view.Workspace;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.List;

public class MainActivity extends Activity implements View.OnClickListener,
		View.OnLongClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener {
	/**
	 * Name of the private SharedPreferences file that holds saved screens, shortcut slots,
	 * quick-setting choices and gesture targets.
	 */
	public static final String Launcher = "Launcher";
	public static final boolean Lite = false;
	/**
	 * System brightness runs from 0 to 255 and the slider from 0 to SEEK_BAR_RANGE, so each
	 * conversion scales by the ratio of these two values.
	 */
	private static final float MAXIMUM_BACKLIGHT = 255.0F;
	private static final int SEEK_BAR_RANGE = 1000;

	/**
	 * Request codes for startActivityForResult. ALLAPPS is handled here, and UNLOCKFILPMENU is
	 * passed on to the pro version manager.
	 */
	public static final int ALLAPPS = 0;
	public static final int UNLOCKFILPMENU = 1;

	/**
	 * Applied to every shortcut, gesture and settings launch so the target opens in its own task.
	 */
	private final int Intent_Flag = Intent.FLAG_ACTIVITY_NEW_TASK
			| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED;

	/**
	 * Raw 0 to 255 brightness read when the slider was built. onPause compares against it to skip
	 * writing an unchanged value.
	 */
	private int Init_Brightness;

	/**
	 * Home workspace screen shown at start. Screen 0 is the widget screen, 1 is shortcut page 0
	 * and 2 is shortcut page 1. onPause compares against it to decide whether to save.
	 */
	private int Init_Screen;
	/**
	 * Start screen of the quick-settings workspace. It defaults to 2 and is saved back in onPause
	 * only if it changed.
	 */
	private int Init_Setting_Screen;
	/**
	 * Edge length in pixels given to every shortcut button in initShorIconImageButton.
	 */
	private float dock_height;

	private SharedPreferences mSharedPreferences;
	/**
	 * Shortcut slots, two pages by four buttons. The array is created lazily. A null entry is a
	 * slot that no saved app or click has filled.
	 */
	private AppInfo mApplications[][];
	/**
	 * Quick-setting slots, indexed by widget page minus two and button number. The array stays
	 * null until a widget page is built.
	 */
	private Setting mSettings[][];

	// slot whose button was last clicked
	private int page;
	/**
	 * onActivityResult reads page and id to find the slot that receives the picked app. Any click
	 * in between would redirect the result to another slot.
	 */
	private int id;
	/**
	 * Stays null until initWidget runs, which is why onPause checks it before saving its screen.
	 */
	private Workspace quickSets;

	private UIHandler mUIHandler;
	private AudioManager mAudioManager;
	private MusicPlayerControler mMusicPlayerControler;
	private DockatSetting mDockatSetting;
	private ProVersionManager mProVersionManager;
	private Activity mActivity;
	private TheGestureListener mTheGestureListener;
	private TheScreenChangedListener mTheScreenChangedListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When started as the assist action with source bounds, this forwards to a fixed search
		// activity and finishes. If that activity is missing, the exception is swallowed and the
		// normal panel is built instead.
		Intent intent = getIntent();
		if (intent.getSourceBounds() != null
				&& intent.getAction().equals(Intent.ACTION_ASSIST)) {
			// google
			String packageName = "com.google.android.googlequicksearchbox";
			String className = "com.google.android.googlequicksearchbox.SearchActivity";
			ComponentName componentName = new ComponentName(packageName,
					className);
			AppInfo app = new AppInfo();
			app.setActivity(componentName, Intent_Flag);
			try {
				startActivity(app.intent);
				finish();
				return;
			} catch (android.content.ActivityNotFoundException anfe) {
			}
		}
		setContentView(R.layout.activity_main);
		mActivity = this;
		// The handler keeps only a weak reference, so a delayed message that fires after the
		// activity is gone does nothing.
		if (mUIHandler == null)
			mUIHandler = new UIHandler(this);

		// getDimension already gives pixels for this screen's density; that size is both the width
		// and the height of every dock button.
		dock_height = getResources().getDimension(
				android.R.dimen.app_icon_size);

		mSharedPreferences = getSharedPreferences(Launcher, MODE_PRIVATE);
		mDockatSetting = new DockatSetting(this);

		// The slider reports every touch here so onTouch can tell the workspace not to page while
		// the thumb is dragged.
		findViewById(R.id.seekbar).setOnTouchListener(this);
		mWorkspace = (Workspace) findViewById(R.id.workspace_launcher);
		mWorkspace.setShouldDrawScreenindicator(mDockatSetting
				.getSetting(DockatSetting.enable_screen_indicator));

		// Saved screens are restored only when auto save is enabled. Otherwise the defaults are 1
		// for home and 2 for quick settings.
		if (mDockatSetting.getSetting(DockatSetting.auto_save_workspace) == DockatSetting.Enable) {
			Init_Screen = mSharedPreferences.getInt("screen", 1);
			Init_Setting_Screen = mSharedPreferences.getInt("set_screen", 2);
		} else {
			Init_Screen = 1;
			Init_Setting_Screen = 2;
		}

		// Only the visible screen is built now. For example, with Init_Screen 2 the buttons of
		// page 1 are built here, and message 2 at 600 ms builds page 0 and the widget screen.
		if (Init_Screen == 2) {
			initButtons(mWorkspace, 1);
		} else if (Init_Screen == 0) {
			// the pro manager
			mProVersionManager = ProVersionManager.getInstance(mActivity);
			// The widget screen hands mProVersionManager to quickSets and to the setting builders,
			// so it must be fetched before initWidget.
			initWidget();
		} else {
			// Any saved value other than 0 or 2 falls back to the first shortcut page.
			Init_Screen = 1;
			initButtons(mWorkspace, 0);
		}

		mWorkspace.setInitCurrentScreen(Init_Screen);

		// Message 3 at 400 ms fetches the pro manager before the 600 ms message calls initWidget
		// for screens 1 and 2. Screen 0 already fetched it above.
		if (Init_Screen != 0)
			mUIHandler.sendEmptyMessageDelayed(3, 400);

		// Message 4 builds the gesture area, and message Init_Screen (0, 1 or 2) builds whatever
		// screens were skipped above.
		mUIHandler.sendEmptyMessageDelayed(4, 500);
		mUIHandler.sendEmptyMessageDelayed(Init_Screen, 600);

	}

	/**
	 * Called from message 4 and again after a memory-info click. The gesture listener is attached
	 * once, while the music page and memory text are set up on every call.
	 */
	private void initGestureSpace() {
		GestureTrackLayout mpad = (GestureTrackLayout) findViewById(R.id.space);
		mpad.setOnClickListener(this);
		if (mTheGestureListener == null) {
			mTheGestureListener = new TheGestureListener();
			mpad.setGestureListener(mTheGestureListener);
		}

		initMusic(mpad);
		initMemory(mpad);
	}

	private void initMusic(GestureTrackLayout mpad) {
		// The music controls are wired only when the music key is enabled and audio is playing at
		// this moment. Otherwise the page keeps its layout visibility.
		if (mDockatSetting.getSetting(DockatSetting.enable_music_key) == DockatSetting.Enable) {
			if (mAudioManager == null)
				mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

			boolean PlayerOn = mAudioManager.isMusicActive();

			View page = mpad.findViewById(R.id.page0);
			if (PlayerOn) {
				mMusicPlayerControler = MusicPlayerControler.getInstance(this);
				if (mMusicPlayerControler != null) {
					page.setVisibility(View.VISIBLE);

					ImageButton mMusicImageButton1 = (ImageButton) page
							.findViewById(R.id.music_btn1);
					mMusicImageButton1.setOnClickListener(mMusicPlayerControler);
					ImageButton mMusicImageButton2 = (ImageButton) page
							.findViewById(R.id.music_btn2);
					mMusicImageButton2.setOnClickListener(mMusicPlayerControler);
					mMusicPlayerControler.initButton(mMusicImageButton2, 1);
					mMusicPlayerControler.initTextView((TextView) page
							.findViewById(R.id.music_info));
					ImageButton mMusicImageButton3 = (ImageButton) page
							.findViewById(R.id.music_btn3);
					mMusicImageButton3.setOnClickListener(mMusicPlayerControler);
				}
			}

		}
	}

	private TextView memInfo;

	/**
	 * Rebuilding restarts the one-second refresh. Removing any pending message 5 first keeps a
	 * single loop running even after repeated calls.
	 */
	private void initMemory(GestureTrackLayout mpad) {
		memInfo = (TextView) mpad.findViewById(R.id.page4).findViewById(
				R.id.mem_info);
		memInfo.setOnClickListener(this);
		freshMemInfo();
		if (mUIHandler != null) {
			mUIHandler.removeMessages(5);
			mUIHandler.sendEmptyMessageDelayed(5, 1000);
		}
	}

	/**
	 * Both figures are in kilobytes and come from the helpers at the end of the class.
	 */
	private void freshMemInfo() {
		StringBuilder sb = new StringBuilder();
		sb.append("AvailMemory:").append(getAvailMemory(this)).append("K\n");
		sb.append("TotalMemory:").append(getTotalMemory(this)).append("K");
		memInfo.setText(sb.toString());
	}

	/**
	 * Message codes 0, 1 and 2 are home screen numbers and build the screens onCreate skipped.
	 * Code 3 fetches the pro manager, 4 builds the gesture area, and 5 refreshes memory and
	 * re-posts itself every second until onDestroy removes it.
	 */
	public void handleMessage(int what) {
		switch (what) {
		case 3:
			// the pro manager
			mProVersionManager = ProVersionManager.getInstance(mActivity);
			break;
		case 4:
			initGestureSpace();
			break;
		case 5:
			freshMemInfo();
			if (mUIHandler != null) {
				mUIHandler.removeMessages(5);
				mUIHandler.sendEmptyMessageDelayed(5, 1000);
			}
			break;
		// The widget screen was built in onCreate, so both shortcut pages remain.
		case 0:
			initButtons(mWorkspace, 1);
			initButtons(mWorkspace, 0);
			break;
		case 1:
			initButtons(mWorkspace, 1);
			initWidget();
			break;
		case 2:
			initButtons(mWorkspace, 0);
			initWidget();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Every non-null quick setting is reloaded on each resume. Before any widget page is built
		// the array is null and this is skipped. The slot count is taken from row 0 because both
		// rows have four slots.
		if (mSettings != null) {
			int rows = mSettings.length;
			int slots = mSettings[0].length;
			for (int i = 0; i < rows; i++)
				for (int j = 0; j < slots; j++) {
					if (mSettings[i][j] != null) {
						mSettings[i][j].reload();
					}
				}
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		SeekBar mSeekBar = (SeekBar) findViewById(R.id.seekbar);
		// Converts slider progress back to 0 to 255. For example, progress 500 gives 127.5, which
		// the int cast truncates to 127.
		float brightness = (MAXIMUM_BACKLIGHT * mSeekBar.getProgress() / SEEK_BAR_RANGE);
		// Brightness is written only if the user moved the slider and the result differs from the
		// value read at build time.
		if (SeekBarChanged && Init_Brightness != (int) brightness)
			Utilities.saveBrightness(getContentResolver(), (int) brightness);

		if (mDockatSetting.getSetting(DockatSetting.auto_save_workspace) == DockatSetting.Enable) {
			if (mSharedPreferences != null) {
				SharedPreferences.Editor e = mSharedPreferences.edit();
				// Only screens that changed are written, and this happens only when
				// auto_save_workspace enables remembering screens.
				if (mWorkspace != null && Init_Screen != mWorkspace.GetScreen())
					e.putInt("screen", mWorkspace.GetScreen());
				if (quickSets != null
						&& Init_Setting_Screen != quickSets.GetScreen())
					e.putInt("set_screen", quickSets.GetScreen());
				// commit writes synchronously, so the saved screens are on disk before the
				// activity goes further into the background.
				e.commit();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mMusicPlayerControler != null) {
			mMusicPlayerControler.onDestroy();
			mMusicPlayerControler = null;
		}
		if (mProVersionManager != null)
			mProVersionManager.onDestroy();
		// Stops the self-reposting memory refresh so the handler does not keep calling back after
		// destroy.
		if (mUIHandler != null)
			mUIHandler.removeMessages(5);
	}

	/**
	 * Home workspace that holds the widget screen and the two shortcut pages.
	 */
	private Workspace mWorkspace;

	private void initWidget() {
		if (mTheScreenChangedListener == null)
			mTheScreenChangedListener = new TheScreenChangedListener();
		// The listener lets the home workspace ask, through isOtherViewHandleTheThouchEvent,
		// whether the slider owns the current touch. onTouch sets that flag.
		mWorkspace.SetScreenChangedListener(mTheScreenChangedListener);

		quickSets = (Workspace) findViewById(R.id.page1).findViewById(
				R.id.workspace_widget);
		quickSets.setShouldDrawScreenindicator(mDockatSetting
				.getSetting(DockatSetting.enable_screen_indicator));

		quickSets.setInitCurrentScreen(Init_Setting_Screen);
		quickSets.setProVersionManager(mProVersionManager);
		quickSets.setOnTouchListener(this);
		initWidgetBrightness(quickSets);
		// Quick-setting pages 2 and 3 become mSettings rows 0 and 1 in initWidgetImageButton.
		initWidget(quickSets, 2);
		initWidget(quickSets, 3);
	}

	private void initWidgetBrightness(Workspace quickSets) {
		View mSetting = quickSets.findViewById(R.id.setting);
		mSetting.setOnClickListener(this);

		SeekBar mSeekBar = (SeekBar) quickSets.findViewById(R.id.seekbar);
		mSeekBar.setMax(SEEK_BAR_RANGE);
		mSeekBar.setOnSeekBarChangeListener(this);
		int brightness = Utilities.getScreenBrightness(this);
		Init_Brightness = brightness;
		// SEEK_BAR_RANGE times brightness is an int product divided by a float. For example, 128
		// gives 128000 / 255 = 501.96, stored as progress 501.
		brightness = (int) (SEEK_BAR_RANGE * brightness / MAXIMUM_BACKLIGHT);
		mSeekBar.setProgress(brightness);
		boolean checked = Utilities.isAutoBrightness(getContentResolver());
		ImageView mIcon = (ImageView) quickSets.findViewById(R.id.brightness_icon);
		mIcon.setOnClickListener(this);
		// The tag keeps the auto-brightness state as a Boolean, which onClick reads and flips.
		mIcon.setTag(checked);
		if (checked) {
			mSeekBar.setEnabled(false);
			mIcon.setImageResource(R.drawable.ic_brightness_auto_holo);
		} else
			mIcon.setImageResource(R.drawable.ic_brightness_full_holo);
	}

	/**
	 * Page 2 maps to layout page5 and page 3 to page4, and any other value builds nothing. Tags
	 * keep the page as 2 or 3 so the click handlers can tell setting buttons from shortcut buttons
	 * by page >= 2.
	 */
	private void initWidget(Workspace workspace, int Page) {
		int R_id;
		switch (Page) {
		case 2:
			R_id = R.id.page5;
			break;
		case 3:
			R_id = R.id.page4;
			break;
		default:
			return;
		}
		View root = workspace.findViewById(R_id);
		ImageButton mSetting_0 = (ImageButton) root.findViewById(R.id.btn1);
		mSetting_0.setOnClickListener(this);
		mSetting_0.setOnLongClickListener(this);
		mSetting_0.setTag(new ShortIcon(Page, 0));
		initWidgetImageButton(Page, 0, mSetting_0);

		ImageButton mSetting_1 = (ImageButton) root.findViewById(R.id.btn2);
		mSetting_1.setOnClickListener(this);
		mSetting_1.setOnLongClickListener(this);
		mSetting_1.setTag(new ShortIcon(Page, 1));
		initWidgetImageButton(Page, 1, mSetting_1);

		ImageButton mSetting_2 = (ImageButton) root.findViewById(R.id.btn3);
		mSetting_2.setOnClickListener(this);
		mSetting_2.setOnLongClickListener(this);
		mSetting_2.setTag(new ShortIcon(Page, 2));
		initWidgetImageButton(Page, 2, mSetting_2);

		ImageButton mSetting_3 = (ImageButton) root.findViewById(R.id.btn4);
		mSetting_3.setOnClickListener(this);
		mSetting_3.setOnLongClickListener(this);
		mSetting_3.setTag(new ShortIcon(Page, 3));
		initWidgetImageButton(Page, 3, mSetting_3);
	}

	/**
	 * Page 0 maps to layout page2 and page 1 to page3, and any other value builds nothing. Each of
	 * the four buttons is tagged ShortIcon(Page, slot) for the click handlers.
	 */
	private void initButtons(Workspace workspace, int Page) {
		int R_id;
		switch (Page) {
		case 0:
			R_id = R.id.page2;
			break;
		case 1:
			R_id = R.id.page3;
			break;
		default:
			return;
		}
		View root = workspace.findViewById(R_id);
		ImageButton mShortIcon_0 = (ImageButton) root.findViewById(R.id.btn1);
		mShortIcon_0.setOnClickListener(this);
		mShortIcon_0.setOnLongClickListener(this);
		mShortIcon_0.setTag(new ShortIcon(Page, 0));
		initShorIconImageButton(Page, 0, mShortIcon_0);

		ImageButton mShortIcon_1 = (ImageButton) root.findViewById(R.id.btn2);
		mShortIcon_1.setOnClickListener(this);
		mShortIcon_1.setOnLongClickListener(this);
		mShortIcon_1.setTag(new ShortIcon(Page, 1));
		initShorIconImageButton(Page, 1, mShortIcon_1);

		ImageButton mShortIcon_2 = (ImageButton) root.findViewById(R.id.btn3);
		mShortIcon_2.setOnClickListener(this);
		mShortIcon_2.setOnLongClickListener(this);
		mShortIcon_2.setTag(new ShortIcon(Page, 2));
		initShorIconImageButton(Page, 2, mShortIcon_2);

		ImageButton mShortIcon_3 = (ImageButton) root.findViewById(R.id.btn4);
		mShortIcon_3.setOnClickListener(this);
		mShortIcon_3.setOnLongClickListener(this);
		mShortIcon_3.setTag(new ShortIcon(Page, 3));
		initShorIconImageButton(Page, 3, mShortIcon_3);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Setting the transition after super applies the open/close animation to this activity's
		// exit.
		overridePendingTransition(R.anim.open, R.anim.close);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Clicks on the gesture area do nothing here. Gestures arrive through TheGestureListener.
		case R.id.space:
			break;
		case R.id.brightness_icon:
			// The tag holds the state before this click. If auto was off, it is turned on, the
			// slider is disabled and brightness is set to 127. If auto was on, manual mode returns
			// at the slider's level, for example progress 600 gives 255 * 600 / 1000 = 153.
			boolean checked = (Boolean) v.getTag();
			SeekBar mSeekBar = (SeekBar) findViewById(R.id.seekbar);
			ImageView mIcon = (ImageView) v;
			mIcon.setTag(checked ? false : true);
			if (!checked) {
				mSeekBar.setEnabled(false);
				Utilities.startAutoBrightness(this);
				Utilities.setBrightness(this, 127);
				mIcon.setImageResource(R.drawable.ic_brightness_auto_holo);
			} else {
				mSeekBar.setEnabled(true);
				Utilities.stopAutoBrightness(this);
				float brightness = MAXIMUM_BACKLIGHT * mSeekBar.getProgress() / SEEK_BAR_RANGE;
				mIcon.setImageResource(R.drawable.ic_brightness_full_holo);
				Utilities.setBrightness(this, (int) brightness);
			}
			break;
		case R.id.setting:
			// Opens the platform Settings screen through startQuickIntent, which also finishes
			// this activity.
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			ComponentName cn = new ComponentName("com.android.settings",
					"com.android.settings.Settings");
			intent.setComponent(cn);
			intent.setFlags(Intent_Flag);
			startQuickIntent(intent);
			break;
		case R.id.mem_info:
			// After processes are cleared, the gesture area is rebuilt so the memory text
			// refreshes at once and its refresh loop restarts.
			clearMemory();
			initGestureSpace();
			break;
		default:
			// For shortcut pages, an empty slot gets a new AppInfo bound to the clicked button so
			// onActivityResult can set its icon. A slot without an intent opens the app picker;
			// one with an intent launches and finishes.
			if (v.getTag() instanceof ShortIcon) {
				ShortIcon mShortIcon = (ShortIcon) v.getTag();
				page = mShortIcon.page;
				id = mShortIcon.id;
				if (page < 2) {
					if (mApplications[page][id] == null) {
						mApplications[page][id] = new AppInfo();
						mApplications[page][id].mImageButton = (ImageButton) v;
					}
					if (mApplications[page][id].intent == null) {
						Intent i = new Intent(this, AllAppsActivity.class);
						startActivityForResult(i, ALLAPPS);
						overridePendingTransition(R.anim.open, R.anim.close);
					} else
						startQuickIntent(mApplications[page][id].intent);
				} else {
					// Setting pages 2 and 3 become rows 0 and 1 of mSettings.
					page -= 2;
					if (mSettings[page][id] != null)
						mSettings[page][id].onTheClick();
				}
			}
			break;
		}
	}

	/**
	 * Finishes even when the target activity is missing, because the launch exception is
	 * swallowed.
	 */
	private void startQuickIntent(Intent intent) {
		try {
			startActivity(intent);
		} catch (android.content.ActivityNotFoundException anfe) {
		}
		overridePendingTransition(R.anim.open, R.anim.close);
		finish();
	}

	// handle the picked app and the pro version result.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For ALLAPPS, the picked package and class arrive as extras and go into the slot saved by
		// the last click. The choice is stored as "app:page#id" = "package#class". For example,
		// page 1 slot 2 uses key "app:1#2", the format initShorIconImageButton parses.
		switch (requestCode) {
		case ALLAPPS:
			if (resultCode == RESULT_OK) {
				String packageName = data.getStringExtra("packageName");
				String className = data.getStringExtra("className");
				ComponentName componentName = new ComponentName(packageName,
						className);
				PackageManager mPackageManager = getPackageManager();
				try {
					mApplications[page][id].icon = Utilities
							.createIconThumbnail(mPackageManager
									.getActivityIcon(componentName), this);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				mApplications[page][id].setActivity(componentName, Intent_Flag);

				// If no icon was loaded, the button shows the add drawable while the slot still
				// gets its new intent.
				if (mApplications[page][id].icon != null)
					mApplications[page][id].mImageButton
							.setImageDrawable(mApplications[page][id].icon);
				else
					mApplications[page][id].mImageButton
							.setImageDrawable(Utilities
									.CreateAddDrawable(this));
				SharedPreferences.Editor e = mSharedPreferences.edit();
				e.putString("app:" + page + "#" + id, packageName + "#"
						+ className);
				e.commit();
			}
			break;
		case UNLOCKFILPMENU:
			mProVersionManager.onActivityResult(requestCode, resultCode, data);
		default:
			break;
		}
	}

	/**
	 * Row i is page minus two. Key "set:i#slot" holds a saved setting value, and -1 means none was
	 * saved, so the default for that row and slot is built. For example, page 3 slot 1 reads
	 * "set:1#1". A null result is logged and the button is left as laid out.
	 */
	private void initWidgetImageButton(int page, int id, ImageButton button) {
		if (mSettings == null) {
			mSettings = new Setting[2][4];
		}
		int i = page - 2;
		int result = mSharedPreferences.getInt(
				"set:" + i + "#" + id, -1);
		switch (result) {
		case -1:
			mSettings[i][id] = QuickSetting.BuildDefaultSetting(this, mProVersionManager, i, id);
			break;
		default:
			mSettings[i][id] = QuickSetting.BuildSetting(this, mProVersionManager, result);
			break;
		}
		if (mSettings[i][id] != null)
			mSettings[i][id].init(button);
		else
			Log.d("launcher", "page:" + i + " id:" + id + " result:" + result);
	}

	private void initShorIconImageButton(int page, int id, ImageButton button) {
		if (mApplications == null)
			mApplications = new AppInfo[2][4];

		// Layout params are set before the view is measured, so every dock button becomes a square
		// of dock_height pixels.
		button.getLayoutParams().height = (int) dock_height;
		button.getLayoutParams().width = (int) dock_height;

		String result = mSharedPreferences
				.getString("app:" + page + "#" + id, null);

		// On the first run, slot 0 of page 0 and gesture:1 (the up gesture) are seeded with a
		// fixed search activity, and "first" is cleared so this happens once.
		if (page == 0 && id == 0) {
			boolean first = mSharedPreferences.getBoolean("first", true);
			if (first) {// first launch this Launcher
				// google
				String packageName = "com.google.android.googlequicksearchbox";
				String className = "com.google.android.googlequicksearchbox.SearchActivity";
				SharedPreferences.Editor e = mSharedPreferences.edit();
				e.putString("app:" + page + "#" + id, packageName + "#"
						+ className);
				e.putBoolean("first", false);
				e.putString("gesture:1", packageName + "#" + className);
				e.commit();
				result = packageName + "#" + className;
			}
		}
		if (result != null) {
			// The saved value is split at its first '#'. For example, "a.b#a.b.Main" gives package
			// "a.b" and class "a.b.Main".
			int i = result.indexOf("#");
			String packageName = result.substring(0, i);
			String className = result.substring(i + 1, result.length());
			mApplications[page][id] = new AppInfo();
			mApplications[page][id].mImageButton = button;
			ComponentName componentName = new ComponentName(packageName,
					className);
			PackageManager mPackageManager = getPackageManager();
			try {
				mApplications[page][id].icon = Utilities
						.createIconThumbnail(mPackageManager
								.getActivityIcon(componentName), this);
			} catch (PackageManager.NameNotFoundException e) {
				// If the activity is not installed, the slot keeps its AppInfo and button, but
				// this method returns before setActivity, and the button shows the add drawable.
				button.setImageDrawable(Utilities.CreateAddDrawable(this));
				return;
			}
			mApplications[page][id].setActivity(componentName, Intent_Flag);

			if (mApplications[page][id].icon != null)
				mApplications[page][id].mImageButton
						.setImageDrawable(mApplications[page][id].icon);
			else
				mApplications[page][id].mImageButton
						.setImageDrawable(Utilities.CreateAddDrawable(this));
		} else
			button.setImageDrawable(Utilities.CreateAddDrawable(this));
	}

	@Override
	public boolean onLongClick(View v) {
		if (v.getTag() instanceof ShortIcon) {
			ShortIcon mShortIcon = (ShortIcon) v.getTag();
			page = mShortIcon.page;
			id = mShortIcon.id;

			if (page < 2) {
				if (mApplications[page][id] == null) {
					mApplications[page][id] = new AppInfo();
					mApplications[page][id].mImageButton = (ImageButton) v;
				}
				Intent i = new Intent(this, AllAppsActivity.class);
				startActivityForResult(i, ALLAPPS);
				overridePendingTransition(R.anim.open, R.anim.close);
			} else {
				page -= 2;
				if (mSettings[page][id] != null) {
					mSettings[page][id].onTheLongClick();
					overridePendingTransition(R.anim.open, R.anim.close);
					finish();
				}
			}
		}
		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.seekbar:
			if (event.getAction() == MotionEvent.ACTION_DOWN
					|| event.getAction() == MotionEvent.ACTION_MOVE)
				mTheScreenChangedListener.OtherViewHandleTheThouchEvent = true;
			else
				mTheScreenChangedListener.OtherViewHandleTheThouchEvent = false;
			break;

		default:
			break;
		}
		return false;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// setProgress in initWidgetBrightness arrives with fromUser false, so building the slider
		// neither writes brightness nor marks it changed.
		if (fromUser) {
			float brightness = MAXIMUM_BACKLIGHT * progress / SEEK_BAR_RANGE;
			Utilities.setBrightness(this, (int) brightness);
			SeekBarChanged = true;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Set by the first user drag and read in onPause to decide whether to save brightness.
	 */
	boolean SeekBarChanged = false;

	/**
	 * Runs the given gesture action; id selects the stored app for action 3.
	 */
	public void LaunchGesture(int action, int id) {
		// The action is a DockatSetting value from a gesture preference. For LAUNCH_APP, key
		// "gesture:id" holds "package#class". If no value is saved, or the action is unknown,
		// nothing happens and the activity stays open.
		switch (action) {
		case DockatSetting.EXPEND:
			expend();
			break;
		case DockatSetting.PHONE:
			Phone();
			break;
		case DockatSetting.SMS:
			SMS();
			break;
		case DockatSetting.LAUNCH_APP:
			String config = mSharedPreferences.getString("gesture:" + id, null);
			if (config != null) {
				int i = config.indexOf("#");
				String packageName = config.substring(0, i);
				String className = config.substring(i + 1, config.length());
				launch_app(packageName, className);
			}
			break;
		case DockatSetting.APP_OPS:
			launch_app("com.android.settings",
					"com.android.settings.Settings$AppOpsSummaryActivity");
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the notification shade through reflection on StatusBarManager. API 17 and later use
	 * expandNotificationsPanel, and earlier versions use expand. Any failure is only logged, and
	 * the activity finishes either way.
	 */
	private void expend() {
		try {
			Object statusBarService = this.getSystemService("statusbar");
			Class<?> statusbarManager = Class
					.forName("android.app.StatusBarManager");

			if (android.os.Build.VERSION.SDK_INT >= 17) {
				Method expand = statusbarManager
						.getMethod("expandNotificationsPanel");
				expand.invoke(statusBarService);
			} else {
				Method expand = statusbarManager.getMethod("expand");
				expand.invoke(statusBarService);
			}
		} catch (Exception ex) {
			Log.d("launcher", "expend:" + ex.toString());
		}
		finish();
		overridePendingTransition(R.anim.open, R.anim.close);
	}

	private void Phone() {
		// ACTION_DIAL opens the dialer without placing a call.
		Intent intent = new Intent(Intent.ACTION_DIAL, null);
		try {
			startActivity(intent);
		} catch (android.content.ActivityNotFoundException anfe) {
		}
		finish();
		overridePendingTransition(R.anim.open, R.anim.close);
	}

	private void SMS() {
		// An empty smsto: address opens a message composer with no recipient.
		Uri uri = Uri.parse("smsto:");
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		try {
			startActivity(intent);
		} catch (android.content.ActivityNotFoundException anfe) {
		}
		finish();
		overridePendingTransition(R.anim.open, R.anim.close);
	}

	private void launch_app(String packageName, String className) {
		ComponentName componentName = new ComponentName(packageName, className);
		AppInfo app = new AppInfo();
		app.setActivity(componentName, Intent_Flag);
		try {
			startActivity(app.intent);
		} catch (android.content.ActivityNotFoundException anfe) {
		}
		finish();
		overridePendingTransition(R.anim.open, R.anim.close);
	}

	/**
	 * The down gesture is free, and up, left and right require the pro version, otherwise a dialog
	 * appears. The ids passed select keys gesture:0 for down, gesture:1 for up, gesture:2 for
	 * right and gesture:3 for left.
	 */
	class TheGestureListener implements GestureListener {
		@Override
		public void onGestureDown() {
			LaunchGesture(mDockatSetting.getSetting(DockatSetting.gesture_down_preference), 0);
		}

		@Override
		public void onGestureUp() {
			if (!mProVersionManager.isProVersion())
				mProVersionManager.popDialog();
			else
				LaunchGesture(mDockatSetting.getSetting(DockatSetting.gesture_up_preference), 1);
		}

		@Override
		public void onGestureLeft() {
			if (!mProVersionManager.isProVersion())
				mProVersionManager.popDialog();
			else
				LaunchGesture(mDockatSetting.getSetting(DockatSetting.gesture_left_preference), 3);
		}

		@Override
		public void onGestureRight() {
			if (!mProVersionManager.isProVersion())
				mProVersionManager.popDialog();
			else
				LaunchGesture(mDockatSetting.getSetting(DockatSetting.gesture_right_preference), 2);
		}

		@Override
		public void onGestureNone() {
			// A tap with no recognized gesture just closes the panel.
			finish();
			overridePendingTransition(R.anim.open, R.anim.close);
		}
	}

	/**
	 * Only the touch flag matters here; the screen callbacks are left empty.
	 */
	class TheScreenChangedListener extends ScreenChangedListener {
		public boolean OtherViewHandleTheThouchEvent = false;

		@Override
		public void ScreenNumber(int Screen) {

		}

		@Override
		public void ScreenNumberFinish(int Screen) {

		}

		@Override
		public void ScreenLeft() {

		}

		@Override
		public void ScreenRight() {

		}

		@Override
		public void Scrollto(int distance) {

		}

		@Override
		public boolean isOtherViewHandleTheThouchEvent() {
			return OtherViewHandleTheThouchEvent;
		}

	}

	/**
	 * Static and holding a WeakReference, so queued delayed messages do not keep the activity in
	 * memory.
	 */
	static class UIHandler extends Handler {
		private final WeakReference<MainActivity> mActivity;

		public UIHandler(MainActivity activity) {
			mActivity = new WeakReference<MainActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			final MainActivity activity = mActivity.get();
			if (activity != null) {
				activity.handleMessage(msg.what);
			}
		}
	}

	private long getAvailMemory(Context context) {
		// 获取android当前可用内存大小
		ActivityManager am = (ActivityManager) context
				.getSystemService(ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		// Integer division drops any remainder below one kilobyte.
		return mi.availMem / 1024; // 将获取的内存大小K为单位
	}

	/**
	 * Reads the first line of /proc/meminfo and takes its second whitespace field. For example,
	 * "MemTotal:  2048000 kB" splits into [MemTotal:, 2048000, kB], giving 2048000 * 1024 bytes
	 * and then 2048000 KB. An IOException leaves the result at 0.
	 */
	private long getTotalMemory(Context context) {
		String meminfoPath = "/proc/meminfo";// 系统内存信息文件
		String firstLine;
		String[] fields;
		long initial_memory = 0;
		try {
			FileReader localFileReader = new FileReader(meminfoPath);
			BufferedReader localBufferedReader = new BufferedReader(
					localFileReader, 8192);
			firstLine = localBufferedReader.readLine();// 读取meminfo第一行，系统总内存大小

			fields = firstLine.split("\\s+");
			for (String num : fields) {
				// Logs each field, using the whole first line as the log tag.
				Log.i(firstLine, num + "\t");
			}

			initial_memory = Integer.valueOf(fields[1]).intValue() * 1024L;// 获得系统总内存，单位是KB，乘以1024转换为Byte
			localBufferedReader.close();

		} catch (IOException e) {
		}
		return initial_memory / 1024;// Byte转换为KB
	}

	/**
	 * A larger importance number means a less important process. Every package of each process
	 * ranked below service level is passed to killBackgroundProcesses.
	 */
	private void clearMemory() {
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
		if (list != null) {
			for (int i = 0; i < list.size(); ++i) {
				ActivityManager.RunningAppProcessInfo apinfo = list.get(i);
				String pkgList[] = apinfo.pkgList;
				if (apinfo.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE) {
					for (int j = 0; j < pkgList.length; j++) {
						am.killBackgroundProcesses(pkgList[j]);
					}
				}
			}
		}
	}
}
