/*
 * Runs the browser's main screen, which holds up to fifteen tabs. Each tab is a LockableViewPager
 * whose pages are CustomWebView instances. currentTab tracks the visible tab and tabIds tracks the
 * visible page inside each tab. initActivity first copies stored preferences into static flags,
 * then builds services, views, the first tab, the toolbar, the theme and the search bar, so each
 * later step can rely on what earlier steps set. Address-bar text is either loaded as an address
 * or wrapped in a query for the engine stored in "engine". Other screens report back through
 * request codes handled in onActivityResult.
 */
package com.alronia.browser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Picture;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JsResult;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebIconDatabase;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.network.AppUidResolver;
import com.app.network.DayKeyFormatter;
import com.app.network.NetworkChecker;
import com.a.theme.AnimationFactory;
import com.a.theme.ScreenUtils;
import com.a.theme.ToastLogger;
import com.voice.VoiceDialogHelper;
import com.alronia.ui.ThemeBackground;
import com.alronia.browser.action.BrowserDatabase;
import com.alronia.browser.action.FlowInfoStore;
import com.alronia.browser.download.DownloadHistoryAdapter;
import com.alronia.browser.download.DownloadTask;
import com.alronia.browser.download.DownloadTaskAdapter;
import com.alronia.browser.local.CustomWebView;
import com.alronia.browser.local.FilePathResolver;
import com.alronia.browser.local.LockableViewPager;
import com.alronia.browser.ui.InputHistoryAdapter;
import com.alronia.browser.ui.ViewPagerAdapter;
import com.nativ.CaptureHelper;
import com.nativ.SlideGridView;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class EvieBrowser extends Activity {
  
    /**
     * Copy of the current page's drawing cache made in startCrop. It is stored here, in a static
     * field, just before CropActivity is started, so it stays reachable after startCrop returns.
     */
    protected static Bitmap cropBitmap;
    /**
     * Night flag read from the "is_night" preference in loadPreferences. applyTheme, every dialog
     * builder and every popup branch on it to choose colours and drawables.
     */
    static boolean nightMode;
    /**
     * Set during initActivity from the "REBOOT" extra of the launching intent.
     */
    static boolean rebooted;
    /**
     * True until the first launch. initActivity writes false back to "isfirst" right after
     * loadPreferences reads it, so only one launch ever sees true.
     */
    static boolean firstRun;
    static boolean blockAd;
    static boolean voiceInput;
    
    public static LinearLayout toolBar;                                                                 // ---------- 工具栏容器 ----------
    /**
     * Mirrors the "visibled_toolbar" setting. It is read in loadPreferences and read again when
     * the settings screen returns with request code 5.
     */
    public static boolean toolbarVisible;
    /**
     * Whether a tab's pages form a swipeable pager. addTabView passes it to setScrollEnabled and
     * setInterceptTouchEvent. It also decides whether a search opens as a new pager page
     * (searchInNewPage) or reuses the current view (loadSearchInTab).
     */
    public static boolean slidable;                                                                     // ---------- 是否可以滑动 ----------
    
    /**
     * Static adapters created in initActivity. They wrap the static lists downloadTasks and
     * viewRecords, so any change to those lists is what the adapters show.
     */
    protected static DownloadTaskAdapter downloadAdapter;                                                // ---------- 下载任务适配器 ----------
    protected static DownloadHistoryAdapter recordAdapter;                                              // ---------- 下载记录适配器 ----------
    
    /**
     * Indexed directly by the stored "theme" value, so its fourteen entries cover theme numbers 0
     * to 13. Theme 12 also selects classicIcons for the toolbar, and theme 13 hands the root
     * background to ThemeBackground.
     */
    static final int[] themeToolIcons = new int[] {                          // ---------- 工具按钮背景 ----------
            R.drawable.my_tool_classical, R.drawable.my_tool_classical, R.drawable.my_tool_classical, 
            R.drawable.my_tool_classical, R.drawable.my_tool_classical, R.drawable.my_tool_classical,
            R.drawable.bingo_blue, R.drawable.bingo_green, R.drawable.bingo_pink,
            R.drawable.bingo_purple, R.drawable.bingo_red, R.drawable.bingo_yellow,
            R.drawable.bingo_brown_anim, R.drawable.my_tool_classical };
    
    /**
     * Parallel to toolIcons. mytool pairs entry i of both arrays into one grid item, so the two
     * arrays must keep the same length and order.
     */
    private static final int [] toolNames = {                            // ---------- 当前工具名称 ----------
            R.string.tool_names_collect, R.string.tool_names_crop, R.string.tool_names_flow, 
            R.string.tool_names_scan, R.string.tool_names_search, R.string.tool_names_crophtml,
            R.string.tool_names_share, R.string.tool_names_background };

    private static final int [] toolIcons = {                            // ---------- 当前工具图标 ----------
            R.drawable.tool_collect, R.drawable.tool_crop, R.drawable.tool_flow, 
            R.drawable.tool_scan, R.drawable.tool_search_keyword, R.drawable.tool_crophtml,
            R.drawable.tool_share, R.drawable.tool_webbg };
    
    /**
     * Parallel to searchKeyButtons. initSearchBar gives button i the text of entry i, so these
     * seven fragments must stay in the same order as the seven buttons found there.
     */
    static final String[] urlFragments = new String[] 
            {"www.", ".com", ".cn", "/", ".", "<", ">"};         // ---------- 输入栏插入的特殊字符 ----------
    
    /**
     * Parallel to engineNames. The index is the value stored under the "engine" preference, and it
     * matches case i in submitSearch, searchInNewPage, loadSearchInTab and the engine icon switch
     * in initSearchBar.
     */
    static final int[] engineBackgrounds = new int[] {                  // ---------- 搜索引擎背景 ----------
            R.drawable.baidu_bg,         
            R.drawable.biying_bg,
            R.drawable.haosou_bg,
            R.drawable.shenma_bg, 
            R.drawable.sougou_bg };
    
    private static final int [] engineNames = {                        // ---------- 搜索引擎名称 ----------
            R.string.BAIDU_SEARCHENGINE, R.string.BIYING_SEARCHENGINE, R.string.HAOSOU_SEARCHENGINE, 
            R.string.SHENMA_SEARCHENGINE, R.string.SOUGOU_SEARCHENGINE };
    /**
     * Static so that other classes can read it. showMenu picks the enter-fullscreen or
     * leave-fullscreen icon from it. onKeyDown clears it when Back leaves fullscreen.
     * setFullscreen itself never changes this field.
     */
    public static boolean fullscreen = false;                                                           // ---------- 是否是全屏模式 ----------
    /**
     * True while the visible tab shows its Homepage view instead of a loaded page. removeTab,
     * newTab and loadSearchInTab keep it in step with what is shown.
     */
    public static boolean onHomePage = true;
    /**
     * Filled in initServices from AppUidResolver.getAppUid().
     */
    protected static int appId = 0;
    /**
     * Shared list of active downloads. downloadFile rejects URLs already in it and compares its
     * size with the task limits. showSettingsPopup picks the busy icon when it is non-empty.
     * releaseResources persists its unfinished entries.
     */
    protected static ArrayList<DownloadTask> downloadTasks = new ArrayList();                       // ---------- 下载任务集合 ----------
    protected static List<Map<String,String>> viewRecords = new ArrayList();                        // ---------- 下载记录集合 ----------
    
    /**
     * Copy of the "webbg" preference. The value 8 selects a picture background, taken from a
     * stored file path or from the built-in sky_day drawable. With 8, the toolbar goes transparent
     * and theme 0's tool icon is used.
     */
    static int webBackground = 0;
    
    /**
     * nightIcons, dayIcons and classicIcons follow the order of menuButtons: menu, back, forward,
     * home, reload, tab count. applyTheme and request code 4 copy entry i onto button i, so each
     * array needs six entries.
     */
    static int[] nightIcons = new int[] {                         // ---------- 夜间模式图标 ----------
            R.drawable.menu_open_night,
            R.drawable.web_back_night,          
            R.drawable.web_forward_night,
            R.drawable.homepage_night,
            R.drawable.menu_reload_night,
            R.drawable.buildpage_night };
    
    static int[] dayIcons = new int[] {
        R.drawable.menu_open,
        R.drawable.web_back,          
        R.drawable.web_forward,
        R.drawable.homepage,
        R.drawable.menu_reload_day,
        R.drawable.buildpage_day };
    
    static int[] classicIcons = new int[] {
        R.drawable.menu_open_c,
        R.drawable.menu_back_c,          
        R.drawable.menu_forward_c,
        R.drawable.menu_home_c,
        R.drawable.menu_reload_c,
        R.drawable.menu_buildpage_c };
    
    /**
     * Six toolbar buttons filled by initToolbar. Index 1 is back and index 2 is forward; alpha 1.0
     * shows that step is available and 0.5 that it is not. Index 5 is the same view as
     * tabCountButton.
     */
    Button[] menuButtons;                                                                              // ---------- 工具栏按钮数组 ----------
    RelativeLayout mainLayout;                                                                         // ---------- 浏览器主容器 ----------
    
    private RelativeLayout collectLayout;
    private TextView collectTitle;
    private GridView toolGrid;
    private TextView toolTitle;
    private ToolAdapter toolAdapter;
    
    private Intent cropIntent;
    
    CaptureHelper captureHelper;

    AlertDialog collectDialog;                                                                         // ---------- 书签编辑对话框 ----------
    private Button collectOk;
    private Button collectCancel;
    EditText titleEdit;                                                                                // ---------- 书签标题编辑 ----------
    EditText addressEdit;                                                                              // ---------- 书签地址编辑 ----------
    BrowserDatabase database;
    Button[] menuItems;
    RelativeLayout searchBar;                                                                          // ---------- 工具栏 ----------
    RelativeLayout rootLayout;
    EditText urlInput;                                                                                 // ---------- 输入框 ----------
    PopupWindow toolPopup;                                                                             // ---------- 工具弹窗 ----------
    PopupWindow mainMenuPopup;                                                                         // ---------- 主菜单淡出框 ----------
    PopupWindow settingsPopup;                                                                         // ---------- 设置页淡出框 ----------
    AlertDialog closeDialog;                                                                           // ---------- 关闭窗口对话框 ----------
    private TextView brightnessTitle;
    SeekBar brightnessSeek;                                                                            // ---------- 亮度拖动条 ----------
    CheckBox systemBrightnessCheck;                                                                    // ---------- 跟随系统复选框 ----------
    private RelativeLayout settingsLayout;
    SharedPreferences landscapePrefs;
    SharedPreferences.Editor landscapeEditor;
    /**
     * Compared with slidable when the settings screen returns (request code 5). A change in either
     * direction rebuilds all tabs from scratch.
     */
    boolean wasSlidable;
    Button fontSmallButton;
    Button fontLargeButton;
    Button fontNormalButton;
    /**
     * Font level 1 to 5 read from "fontsize" (default 3). showSettingsPopup keeps it here after
     * choosing which font button looks selected.
     */
    int fontSizeIndex;
    TextView brightnessWithSystem;                                                                     // ---------- 跟随系统提示文字 ----------
    private Button[] settingButtons;
    FrameLayout webFrame;                                                                              // ---------- 网页容器 ----------
    private int buildPageWidth;
    private List tabPageList;
    PopupWindow buildPagePopup;                                                                        // ---------- 标签页弹出框 ----------
    private Button buildPageButton;                                                                   // ---------- 新建页面按钮 ----------
    Button clearEditButton;                                                                            // ---------- 清空输入框按钮 ----------
    RelativeLayout editLayout;                                                                         // ---------- 搜索栏容器 ----------
    ListView editList;                                                                                 // ---------- 输入记录 ----------
    Button[] searchKeyButtons;                                                                         // ---------- 输入栏特殊字符按钮 ----------
    RelativeLayout editDictionary;                                                                     // ---------- 输入栏特殊字符容器 ----------
    InputHistoryAdapter editTextHelper;                                                                // ---------- 输入记录适配器 ----------
    Button clearInputHistoryButton;                                                                    // ---------- 清空搜索记录 ----------
    AlertDialog alertDialog;
    ImageView webIcon;                                                                                 // ---------- 网页图标 ----------
    Button searchButton;                                                                               // ---------- 确定搜索按钮 ----------
    Button toolButton;                                                                                 // ---------- 当前工具按钮 ----------
    InputMethodManager inputMethod;                                                                    // ---------- 输入法管理对象 ----------
    Button searchEngineButton;                                                                         // ---------- 搜索引擎按钮 ----------
    private View searchEngineView;
    private GridView searchEngineGrid;
    private EngineAdapter searchEngineAdapter;                                                          // ---------- 搜索引擎适配器 ----------
    private TextView chooseEngineTitle;
    PopupWindow searchEnginePopup;                                                                     // ---------- 搜索引擎弹出框 ----------
    private SharedPreferences enginePrefs;
    SharedPreferences.Editor enginePrefsEditor;
    PopupWindow popupWindow;
    TimerTask loadTimeoutTask;
    CustomWebView pendingWebView;
    NetworkChecker networkChecker;
    FlowInfoStore flowInfoStore;
    private int maxTask;                                                                               // ---------- 最大任务数 ----------
    private int permitTask;                                                                            // ---------- 允许并发任务数 ----------
    Handler uiHandler;
    PopupWindow downloadPopup;                                                                         // ---------- 下载弹窗 ----------
    private View downloadView;
    private Timer timer;
    private TimerTask timerTask;
    LinearLayout editBar;                                                                              // ---------- 特殊字符功能栏容器 ----------
    private Button speakButton;
    private Button nextPointButton;
    private Button lastPointButton;                                                                    // ---------- 特殊字符移动指针按钮 ----------
    com.baidu.voicerecognition.android.a.e voiceRecognizer;
    VoiceDialogHelper voiceHelper;
    private WebEditClickListener editClickListener;
    private UrlEditClickListener searchKeyListener;
    TextView pressView;
    private PressEffectTouchListener pressEffectListener;
    Button tabCountButton;                                                                             // ---------- 标签页数量按钮 ----------
    private Button closeOthersButton;
    private Button closeAllButton;
    private LinearLayout buildPageLayout;
    private SlideGridView buildPageList;
    PageListAdapter buildPageAdapter;
    /**
     * Slide-up animation for the tab count button. It is created once in initActivity and
     * restarted with a 300 ms duration every time the count changes.
     */
    TranslateAnimation slideAnimation;                                                                 // ---------- 滑动动画 ----------
    private View buildPageView;
    private BuildPageClickListener buildPageListener;
    private int bitmapWidth;
    private int bitmapHeight;
    private float scaleX;
    private float scaleY;
    private Matrix scaleMatrix;                                                                        // ---------- 图片缩放 ----------
    private Bitmap scaledBitmap;                                                                       // ---------- 缩略图 ----------
    View customView;
    WebChromeClient.CustomViewCallback customViewCallback;
    FrameLayout videoFrame;                                                                            // ---------- 全屏播放容器 ----------
    /**
     * One Homepage controller per tab, at the same index as tabPagers. Its view is added on top of
     * the tab's first web view, which is the page with id 0.
     */
    Homepage[] tabViews;                                                                               // ---------- 多标签控制器集合 ----------
    String downloadPath;
    String defaultDownloadPath;
    Handler stopLoadingHandler;
    Timer loadTimeoutTimer;                                                                                   // ---------- 定时器 ----------
    private ToolbarClickListener toolbarClickListener;
    
    /**
     * Pending callback of a page's file chooser. Request code 1 delivers exactly one value to it,
     * then sets it to null.
     */
    ValueCallback fileChooserCallback;                                                                  // ---------- 文件选择框回调 ----------
    Button longPressFirstButton;
    Button longPressSecondButton;
    String longPressImageUrl;
    Handler screenshotHandler;                                                                         // ---------- 截屏消息处理器 ----------
    Bitmap screenshotBitmap;                                                                           // ---------- 截屏图片 ----------
    Picture screenshotPicture;
    private AnimationFactory animationHelper;                                                       // ---------- 动画工厂对象 ----------
    private View mainMenuView;
    private MenuClickListener menuClickListener;
    private SettingsPopupClickListener settingsClickListener;
    private Uri cameraUri;
    /**
     * Screen-bright wake lock. It is acquired in initActivity and onResume and released in onPause
     * and releaseResources. It is not reference counted, so repeated acquires still need only one
     * release.
     */
    PowerManager.WakeLock wakeLock;                                                                    // ---------- 唤醒锁 ----------
    
    SharedPreferences brightnessPrefs;
    Resources resources;
    private SharedPreferences crashPrefs;
    SharedPreferences.Editor crashPrefsEditor;
    
    boolean needsReload;
    private WebSettings webSettings;
    DisplayMetrics displayMetrics;
    Handler loadHandler;
    Button forwardButton;
    ToastLogger toaster;                                                                         // ---------- 弹窗工具对象 ----------
    ProgressBar progressBar;                                                                           // ---------- 网页加载进度条 ----------
    DayKeyFormatter dayKeyFormatter;
    String failedUrl = "about:blank";
    int loadingState = 0;
    private List toolItems = new ArrayList();                                                       // ---------- 工具集合 ----------
    float touchStartX = 0.0F;
    float touchStartY = 0.0F;
    private String searchText = null;                                                                  // ---------- 搜索文字 ----------
    private List engineItems = new ArrayList();                                                     // ---------- 搜索引擎集合 ----------
    private ViewGroup.LayoutParams matchParentParams = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * Number of open tabs. Slots 0 to tabCount-1 of tabPagers, tabAdapters, tabIds and tabViews
     * are live. removeTab clears the slot that falls free and sets its tabIds entry to 0.
     */
    int tabCount = 1;
    /**
     * Index of the visible tab, kept below tabCount. newTab moves it to the new last tab, and
     * removeTab lowers it when the tab closed is the current one or sits before it.
     */
    int currentTab = 0;
    /**
     * Fixed capacity of fifteen tabs. Request code 2 refuses to open another tab once tabCount
     * reaches 15, because newTab writes at index tabCount-1.
     */
    LockableViewPager[] tabPagers = new LockableViewPager[15];                                         // ---------- 页面选项卡 ----------
    List pageTitles = new ArrayList();                                                                 // ---------- 页面标题集合 ----------
    ViewPagerAdapter[] tabAdapters = new ViewPagerAdapter[15];
    /**
     * For each tab, the view id of its current pager page. Pages get ids equal to their position,
     * so 0 means the first page, which carries the Homepage view. onKeyDown steps back by
     * switching to the page at id-1.
     */
    int[] tabIds = new int[15];
    String currentUrl = "";
    Thread loadThread = null;
    /**
     * Handler whose messages are handled by WebSecurityStateHandler, created together with the
     * activity instance.
     */
    Handler securityHandler = new Handler(new WebSecurityStateHandler(this));
    /**
     * URL for which showSecurityWarning stays silent: no warning is shown while currentUrl equals
     * this value.
     */
    String ignoredUrl = "";
    private FilePathResolver filePathResolver = new FilePathResolver();                                   // ---------- 文件路径工具对象 ----------
    String pendingUrl = "";
    
    /**
     * Asks before leaving when the "show" flag in "show_close_window" is true, which is the
     * default. Otherwise it leaves at once, first clearing input and page history if "clear_trace"
     * is set. The dialog's two checkboxes and two buttons hand their work to listener classes that
     * receive this activity.
     */
    private void exitWithPrompt(){
        if(getSharedPreferences("show_close_window",MODE_PRIVATE).getBoolean("show",true)){
            View popupView = getLayoutInflater().inflate(R.layout.pop_show_location,null,false);
            
            RelativeLayout relativeLayout = (RelativeLayout)popupView.findViewById(R.id.located_title_layout);
            CheckBox notShow = (CheckBox) popupView.findViewById(R.id.never_show);
            CheckBox clearTrace = (CheckBox) popupView.findViewById(R.id.clear_trace);
            Button yes = (Button) popupView.findViewById(R.id.located_yes);
            Button no = (Button) popupView.findViewById(R.id.located_no);
            TextView titleIcon = (TextView) popupView.findViewById(R.id.located_title_icon);
            TextView message = (TextView) popupView.findViewById(R.id.located_messege);
            TextView title=(TextView) popupView.findViewById(R.id.located_title);
            
            // The title strip takes the toolbar background of the stored theme, so the dialog
            // matches the toolbar; night mode replaces it with the night toolbar drawable.
            relativeLayout.setBackgroundResource(nightMode ? R.drawable.toolbar_night : ScreenUtils.themeBackgrounds[getSharedPreferences("theme", MODE_PRIVATE).getInt("theme", 0)]);
            titleIcon.setBackgroundResource(R.drawable.alert_icon);
            title.setText(resources.getString(R.string.exit_tips));
            notShow.setText(resources.getString(R.string.exit_tips_not_show));
            notShow.setVisibility(View.VISIBLE);
            clearTrace.setText(resources.getString(R.string.exit_tips_clear_record));
            clearTrace.setVisibility(View.VISIBLE);
            clearTrace.setChecked(getSharedPreferences("clear_trace", MODE_PRIVATE).getBoolean("clear_trace", false));
            yes.setText(resources.getString(R.string.confirm));
            no.setText(resources.getString(R.string.cancle));
            yes.setBackgroundResource(nightMode ? R.drawable.confirm_btn_style_night : R.drawable.confirm_btn_day_style);
            no.setBackgroundResource(R.drawable.cancle_btn_style);
            message.setText(resources.getString(R.string.exit_tips_content));
            
            notShow.setOnCheckedChangeListener(new NeverShowCheckListener(this));
            
            clearTrace.setOnCheckedChangeListener(new ClearTraceCheckListener(this));
            
            yes.setOnClickListener(new ExitClickListener(this));
            no.setOnClickListener(new ExitCancelClickListener(this));
            
            // The dialog is shown first; then its window's width is set to 260 dp and its gravity
            // to centre. Most other prompts in this class use the same order, each with its own
            // width.
            alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setView(popupView, 0, 0, 0, 0);
            alertDialog.show();
            
            WindowManager.LayoutParams layoutParams = alertDialog.getWindow().getAttributes();
            layoutParams.width = dpToPx(260);
            layoutParams.gravity = Gravity.CENTER;
            
            alertDialog.getWindow().setAttributes(layoutParams);
        }else{
            // This no-prompt path still honours the "clear_trace" choice made earlier, so input
            // and page history are wiped before exit.
            if(getSharedPreferences("clear_trace", MODE_PRIVATE).getBoolean("clear_trace", false)){
                clearBrowsingData();
            }
            // finish() runs this class's override, which saves unfinished downloads, stops the
            // timer and closes the voice dialog. System.exit(0) then ends the whole process.
            EvieBrowser.this.finish();
            System.exit(0);
        }
    }

    /** 初始化主菜单 */
    private void initMenu() {
        
        // Builds the main menu popup once during startup; showMenu later only swaps icons and
        // shows it. The popup spans the full width at 65 dp high, and its five buttons share one
        // MenuClickListener.
        brightnessPrefs = getSharedPreferences("save_brightness",     
                MODE_PRIVATE);
        // Ten slots are allocated, but only indices 0 to 4 are filled here and used by showMenu.
        menuItems = new Button[10];
        mainMenuView = getLayoutInflater().inflate(R.layout.popup_main_menu, null,
                false);
        
        menuItems[0] = (Button) mainMenuView.findViewById(R.id.menu_quanping);
        menuItems[1] = (Button) mainMenuView.findViewById(R.id.menu_night_mode);
        menuItems[2] = (Button) mainMenuView
                .findViewById(R.id.menu_bookmark_with_viewrecord);
        menuItems[3] = (Button) mainMenuView.findViewById(R.id.menu_setting);
        menuItems[4] = (Button) mainMenuView.findViewById(R.id.menu_exit);
        
        // The focusable flag lets the popup take touch and key input. Together with the
        // transparent background drawable and outside-touchable flag set below, a touch outside
        // closes it.
        mainMenuPopup = new PopupWindow(mainMenuView, ViewGroup.LayoutParams.MATCH_PARENT,
                dpToPx(65), true);
        mainMenuPopup.setOutsideTouchable(true);
        mainMenuPopup.setTouchable(true);
        
        mainMenuPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mainMenuView.setBackgroundColor(Color.TRANSPARENT);
        
        menuItems[2].setBackgroundResource(R.drawable.menu_bookmark);
        menuItems[3].setBackgroundResource(R.drawable.menu_setting);
        menuItems[4].setBackgroundResource(R.drawable.menu_exit);

        mainMenuPopup.setAnimationStyle(com.alronia.browser.R.style.AnimationMenu);
        // MenuDismissListener runs whenever the popup closes, whether from a button or an outside
        // touch.
        mainMenuPopup.setOnDismissListener(new MenuDismissListener(this));

        // 初始化按钮对象和事件监听对象
        menuClickListener = new MenuClickListener(this);
        menuItems[0].setOnClickListener(menuClickListener);
        menuItems[1].setOnClickListener(menuClickListener);
        menuItems[2].setOnClickListener(menuClickListener);
        menuItems[3].setOnClickListener(menuClickListener);
        menuItems[4].setOnClickListener(menuClickListener);
        
        // animationHelper supplies the staggered scale animations in showMenu, so showMenu must
        // not run before initMenu.
        animationHelper = new AnimationFactory(this);
    }
    
    /** 显示设置页淡出窗 */
    final void showSettingsPopup() {
        // Builds a fresh settings popup on each call and wires its controls, but does not show it
        // here. The web view captured now goes to SettingsPopupClickListener, so the font and
        // picture buttons act on the page that was visible when the popup was built.
        CustomWebView webView = getCurrentWebView();
        
        // 初始化设置页视图
        View settingsView = getLayoutInflater().inflate(R.layout.popsetting,
                null, false);
        settingsView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        settingsLayout = (RelativeLayout) settingsView.findViewById(R.id.set_layout);
        settingsLayout.setBackgroundColor(nightMode ? Color.parseColor("#1D1D1D") : Color.WHITE);
        settingsPopup = new PopupWindow(settingsView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        
        brightnessSeek = (SeekBar) settingsView.findViewById(R.id.screenbrightness);
        systemBrightnessCheck = (CheckBox) settingsView.findViewById(R.id.with_system);
        brightnessWithSystem = (TextView) settingsView.findViewById(R.id.brightness_with_system);
        brightnessTitle = (TextView) settingsView.findViewById(R.id.brightness_set_title);
        brightnessTitle.setText(resources.getString(R.string.set_brightness_set));
        brightnessTitle.setTextColor(nightMode ? resources.getColor(R.color.night_text_color) : Color.BLACK);
        brightnessWithSystem.setText(resources.getString(R.string.set_brightness));
        brightnessWithSystem.setTextColor(Color.parseColor("#A9A9A9"));
        brightnessSeek.setProgressDrawable(resources.getDrawable(R.drawable.seekbar_img));
        brightnessSeek.setThumb(getResources().getDrawable(R.drawable.thumb));
        
        fontSmallButton = (Button) settingsView.findViewById(R.id.fontsize_small);
        fontNormalButton = (Button) settingsView.findViewById(R.id.fontsize_normal);
        fontLargeButton = (Button) settingsView.findViewById(R.id.fontsize_large);
        
        fontSmallButton.setText(resources.getString(R.string.set_fontsize_smaller));
        fontLargeButton.setText(resources.getString(R.string.set_fontsize_larger));
        fontNormalButton.setText(resources.getString(R.string.set_fontsize_normal));
        
        // The stored level (default 3) picks which of the three buttons looks selected and sets
        // the label sizes of the small and large buttons. Levels 1 and 2 mark the small button, 3
        // the normal one, and 4 and 5 the large one; any other value leaves the layout defaults.
        switch (fontSizeIndex = getSharedPreferences("save_brightness", MODE_PRIVATE).getInt("fontsize", 3)) {
            case 1:
                fontNormalButton.setBackgroundResource(R.drawable.fontset_btn_style);
                fontNormalButton.setTextColor(nightMode ? resources.getColor(R.color.night_text_color) : Color.BLACK);
                
                fontSmallButton.setBackgroundResource(R.drawable.fontset_btn_normal_choose);
                fontLargeButton.setBackgroundResource(R.drawable.fontset_btn_style);
                
                fontSmallButton.setTextColor(Color.RED);
                fontLargeButton.setTextColor(nightMode ? resources.getColor(R.color.night_text_color) : Color.BLACK);
                
                // setTextSize takes scaled pixels here, so at level 1 the small and large labels
                // become 9 sp and 12 sp.
                fontSmallButton.setTextSize(9);
                fontLargeButton.setTextSize(12);
                break;
            case 2:
                fontNormalButton.setBackgroundResource(R.drawable.fontset_btn_style);
                fontNormalButton.setTextColor(nightMode ? resources.getColor(R.color.night_text_color) : Color.BLACK);
                
                fontSmallButton.setBackgroundResource(R.drawable.fontset_btn_normal_choose);
                fontLargeButton.setBackgroundResource(R.drawable.fontset_btn_style);
                
                fontSmallButton.setTextColor(Color.RED);
                fontLargeButton.setTextColor(nightMode ? resources.getColor(R.color.night_text_color) : Color.BLACK);
                
                fontSmallButton.setTextSize(12);
                fontLargeButton.setTextSize(15);
                break;
            case 3:
                fontNormalButton.setBackgroundResource(R.drawable.fontset_btn_normal_choose);
                fontNormalButton.setTextColor(Color.parseColor("#FF6347"));
                
                fontSmallButton.setBackgroundResource(R.drawable.fontset_btn_style);
                fontLargeButton.setBackgroundResource(R.drawable.fontset_btn_style);
                
                fontSmallButton.setTextColor(nightMode ? resources.getColor(R.color.night_text_color) : Color.BLACK);
                fontLargeButton.setTextColor(nightMode ? resources.getColor(R.color.night_text_color) : Color.BLACK);
                
                fontSmallButton.setTextSize(12);
                fontLargeButton.setTextSize(18);
                break;
            case 4:
                fontNormalButton.setBackgroundResource(R.drawable.fontset_btn_style);
                fontNormalButton.setTextColor(nightMode ? resources.getColor(R.color.night_text_color) : Color.BLACK);
                
                fontSmallButton.setBackgroundResource(R.drawable.fontset_btn_style);
                fontLargeButton.setBackgroundResource(R.drawable.fontset_btn_normal_choose);
                
                fontSmallButton.setTextColor(nightMode ? resources.getColor(R.color.night_text_color) : Color.BLACK);
                fontLargeButton.setTextColor(Color.RED);
                
                fontSmallButton.setTextSize(15);
                fontLargeButton.setTextSize(18);
                break;
            case 5:
                fontNormalButton.setBackgroundResource(R.drawable.fontset_btn_style);
                fontNormalButton.setTextColor(nightMode ? resources.getColor(R.color.night_text_color) : Color.BLACK);
                
                fontSmallButton.setBackgroundResource(R.drawable.fontset_btn_style);
                fontLargeButton.setBackgroundResource(R.drawable.fontset_btn_normal_choose);
                
                fontSmallButton.setTextColor(nightMode ? resources.getColor(R.color.night_text_color) : Color.BLACK);
                fontLargeButton.setTextColor(Color.RED);
                
                fontSmallButton.setTextSize(12);
                fontLargeButton.setTextSize(21);
                break;
            default:
                break;
        }
        
        settingButtons = new Button[5];
        settingButtons[0] = (Button) settingsView.findViewById(R.id.block_picture);
        settingButtons[1] = (Button) settingsView.findViewById(R.id.download_manage);
        settingButtons[2] = (Button) settingsView.findViewById(R.id.change_orientation);
        settingButtons[3] = (Button) settingsView.findViewById(R.id.more_setting);
        settingButtons[4] = (Button) settingsView.findViewById(R.id.view_custom);
        
        // The "nshowImage" flag picks the blocked-picture icon or the load-picture icon for the
        // first setting button.
        if (getSharedPreferences("nshowImage", MODE_PRIVATE).getBoolean("nshowImage", false)) {
            settingButtons[0].setBackgroundResource(R.drawable.block_picture_yes);
        } else {
            settingButtons[0]
                    .setBackgroundResource(R.drawable.load_picture);
        }
        
        // Any active download switches the download manager button to its busy icon.
        if (downloadTasks.size() > 0) {
            settingButtons[1].setBackgroundResource(R.drawable.download_manager_downloading);
        } else {
            settingButtons[1].setBackgroundResource(R.drawable.download_manager);
        }
        settingButtons[2].setBackgroundResource(R.drawable.change_orientation);
        settingButtons[3].setBackgroundResource(R.drawable.more_setting);
        settingButtons[4].setBackgroundResource(R.drawable.view_custom);
        
        settingsPopup.setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        settingsPopup.setOutsideTouchable(true);
        settingsPopup.setAnimationStyle(R.style.AnimationSet);
        
        brightnessPrefs = getSharedPreferences("save_brightness",
                MODE_PRIVATE);
        // A seek range of 0 to 255 matches setWindowBrightness, which divides by 255; progress
        // 128, for example, gives a window brightness of about 0.50.
        brightnessSeek.setMax(255);
        // Both listeners are attached before the saved progress and the "default_brightness" flag
        // are restored. Restoring can therefore run them: setProgress reports the change, and
        // setChecked reports it when the state differs.
        brightnessSeek.setOnSeekBarChangeListener(new BrightnessSeekBarListener(this));
        
        systemBrightnessCheck.setOnCheckedChangeListener(new BrightnessToggleListener(this));
        
        // Progress defaults to the system brightness, so until the user moves the bar the control
        // starts at the device setting.
        brightnessSeek.setProgress(brightnessPrefs.getInt("seekbar_progress",
                getSystemBrightness()));
        systemBrightnessCheck.setChecked(brightnessPrefs.getBoolean(
                "default_brightness", true));
        
        settingsClickListener = new SettingsPopupClickListener(this,webView,nightMode);
        fontSmallButton.setOnClickListener(settingsClickListener);
        fontNormalButton.setOnClickListener(settingsClickListener);
        fontLargeButton.setOnClickListener(settingsClickListener);
        
        settingButtons[0].setOnClickListener(settingsClickListener);
        settingButtons[1].setOnClickListener(settingsClickListener);
        settingButtons[2].setOnClickListener(settingsClickListener);
        settingButtons[3].setOnClickListener(settingsClickListener);
        settingButtons[4].setOnClickListener(settingsClickListener);
        
    }

    /**
     * Reads the system SCREEN_BRIGHTNESS value, which is normally in 0 to 255, and returns 0 when
     * the setting cannot be found.
     */
    final int getSystemBrightness() {
        ContentResolver cResolver = getContentResolver();
        int systemBrightness = 0;
        try {
            systemBrightness = Settings.System.getInt(cResolver,
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
        }
        return systemBrightness;
    }
    
    /**
     * Copies stored preferences into the window and the static flags. It must run before any view
     * is themed, because applyTheme, addTabView and the search methods read nightMode, slidable
     * and webBackground. It also assigns brightnessPrefs, which applyFontSize and loadInNewTab
     * need.
     */
    private void loadPreferences() {
        brightnessPrefs = getSharedPreferences("save_brightness",
                MODE_PRIVATE);
        // The window starts at the saved slider value, or at the system brightness when none was
        // saved.
        setWindowBrightness(brightnessPrefs.getInt("seekbar_progress",
                getSystemBrightness()));
        // Orientation is locked to landscape or portrait, never left to the sensor, based on the
        // "landscape" flag.
        if (getSharedPreferences("landscape", MODE_PRIVATE).getBoolean(
                "landscape", false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        
        setFullscreen(getSharedPreferences("settings", MODE_PRIVATE).getBoolean("fullscreen", false));
        toolbarVisible = getSharedPreferences("settings", MODE_PRIVATE).getBoolean("visibled_toolbar", false);
        slidable = getSharedPreferences("settings", MODE_PRIVATE).getBoolean("slidable", true);
        nightMode = getSharedPreferences("is_night", MODE_PRIVATE).getBoolean("is_night", false);
        webBackground = getSharedPreferences("webbg", MODE_PRIVATE).getInt("webbg", 0);
        firstRun = getSharedPreferences("isfirst", MODE_PRIVATE).getBoolean("isfirst", true);
        blockAd = getSharedPreferences("settings", MODE_PRIVATE).getBoolean("blockAD", true);
        voiceInput = getSharedPreferences("settings", MODE_PRIVATE).getBoolean("voice_input", true);
    }
    
    /**
     * Colours the toolbar, search bar, input history list and input bar for night or day mode. In
     * day mode the "theme" index picks the toolbar background and tool icon, and theme 12 swaps in
     * the classic button icons. Picture background 8 replaces the root background and clears the
     * toolbar, and theme 13 hands the root background to ThemeBackground. It needs views from
     * findViews and menuButtons from initToolbar.
     */
    private void applyTheme() {
        if (nightMode) {
            toolBar.setBackgroundResource(R.drawable.toolbar_night);
            toolButton.setBackgroundResource(R.drawable.tool_night);
            
            editList.setBackgroundColor(Color.parseColor("#363636"));
            // The loop runs over all six menuButtons, so every icon array used here must have at
            // least six entries.
            for (int i = 0, l = menuButtons.length; i < l; i++) {
                menuButtons[i].setBackgroundResource(nightIcons[i]);
            }
            menuButtons[5].setTextColor(resources.getColor(R.color.night_text_color));
            searchBar.setBackgroundResource(R.drawable.toolbar_night);
            editBar.setBackgroundColor(Color.parseColor("#363636"));
            speakButton.setTextColor(resources.getColor(R.color.night_text_color));
            lastPointButton.setTextColor(resources.getColor(R.color.night_text_color));
            nextPointButton.setTextColor(resources.getColor(R.color.night_text_color));
        } else {
            // The theme index is read again on each use, so the toolbar, tool icon and button set
            // always come from the same stored value.
            toolBar.setBackgroundResource(ScreenUtils.themeBackgrounds[getSharedPreferences("theme", MODE_PRIVATE).getInt("theme", 0)]);
            toolButton.setBackgroundResource(themeToolIcons[getSharedPreferences("theme", MODE_PRIVATE).getInt("theme", 0)]);
            editList.setBackgroundColor(Color.WHITE);
            if (getSharedPreferences("theme", MODE_PRIVATE).getInt("theme", 0) == 12) {
                for (int i = 0, l = menuButtons.length; i < l; i++) {
                    menuButtons[i].setBackgroundResource(classicIcons[i]);
                }
            } else {
                for (int i = 0, l = menuButtons.length; i < l; i++) {
                    menuButtons[i].setBackgroundResource(dayIcons[i]);
                }
            }
            menuButtons[5].setTextColor(Color.parseColor("#333333"));
            searchBar.setBackgroundColor(Color.TRANSPARENT);
            editBar.setBackgroundColor(Color.WHITE);
            speakButton.setTextColor(Color.BLACK);
            lastPointButton.setTextColor(Color.BLACK);
            nextPointButton.setTextColor(Color.BLACK);
            // The picture background takes priority over theme 13: only when webBackground is not
            // 8 is ThemeBackground applied.
            if (webBackground == 8) {
                // The stored path is used only when it is non-empty and the file exists; otherwise
                // sky_day is decoded instead. A path to a deleted file, for example, falls back to
                // sky_day.
                String webbgPath = getSharedPreferences("webbg", MODE_PRIVATE).getString("webbg_path", "");
                Bitmap bgbitmap=null;
                if(webbgPath.equals("")){
                    bgbitmap = BitmapFactory.decodeResource(resources,R.drawable.sky_day);
                }else{
                    if(new File(webbgPath).exists()){
                        bgbitmap=BitmapFactory.decodeFile(webbgPath);
                    }else{
                        bgbitmap = BitmapFactory.decodeResource(resources,R.drawable.sky_day);
                    }
                }
                BitmapDrawable drawable = new BitmapDrawable(bgbitmap);
                rootLayout.setBackgroundDrawable(drawable);
                toolBar.setBackgroundColor(Color.TRANSPARENT);
                toolButton.setBackgroundResource(themeToolIcons[0]);
            }else{
                if(getSharedPreferences("theme", MODE_PRIVATE).getInt("theme", 0)==13){
                    ThemeBackground.applyThemeBackground(this,rootLayout);
                }
            }
        }
    }

    /**
     * Looks up the view with id tabIds[currentTab] inside the visible pager. When none is found,
     * it falls back to the page with tabIds[0] in tab 0. The result can still be null when both
     * lookups fail, which is why several callers test it.
     */
    final CustomWebView getCurrentWebView() {
        return ((CustomWebView) tabPagers[currentTab].findViewById(tabIds[currentTab]) == null) ? (CustomWebView) (tabPagers[0]
                .findViewById(tabIds[0]))
                : (CustomWebView) tabPagers[currentTab].findViewById(tabIds[currentTab]);
    }
    
    /**
     * Offers to reopen the URL saved as "crashUrl" in the "crash" preferences, unless it is the
     * bundled error page or empty. The "crash" flag is cleared before the dialog shows, so the
     * offer appears on one launch only. RecoverPageClickListener receives the URL.
     */
    private void showCrashRecoverDialog() {
        SharedPreferences.Editor recoverPrefsEditor = getSharedPreferences("crash", MODE_PRIVATE)
                .edit();
        String crashUrl = getSharedPreferences("crash", MODE_PRIVATE)
                .getString("crashUrl", "file:///android_asset/error.html");
        if (!crashUrl.equals("file:///android_asset/error.html")
                && !crashUrl.equals("") && crashUrl != null) {
            View popupView = getLayoutInflater().inflate(R.layout.pop_show_location,
                    null, false);
            RelativeLayout relativeLayout = (RelativeLayout) popupView.findViewById(R.id.located_title_layout);
            Button recoverButton = (Button) popupView.findViewById(R.id.located_yes);
            Button cancel = (Button) popupView.findViewById(R.id.located_no);
            TextView titleIcon = (TextView) popupView.findViewById(R.id.located_title_icon);
            TextView text = (TextView) popupView.findViewById(R.id.located_messege);
            TextView title = (TextView) popupView.findViewById(R.id.located_title);
            
            relativeLayout.setBackgroundResource(nightMode ? R.drawable.toolbar_night : ScreenUtils.themeBackgrounds[getSharedPreferences("theme", MODE_PRIVATE).getInt("theme", 0)]);
            titleIcon.setBackgroundResource(R.drawable.alert_icon);
            title.setText(resources.getString(R.string.page_recover));
            recoverButton.setText(resources.getString(R.string.page_recover_yes));
            cancel.setText(resources.getString(R.string.cancle));
            recoverButton.setBackgroundResource(nightMode ? R.drawable.confirm_btn_style_night : R.drawable.confirm_btn_day_style);
            cancel.setBackgroundResource(R.drawable.cancle_btn_style);
            text.setText(resources.getString(R.string.page_recover_tips));
            recoverButton.setOnClickListener(new RecoverPageClickListener(this,crashUrl));
            cancel.setOnClickListener(new DialogCloseClickListener(this));
            recoverPrefsEditor.putBoolean("crash", false);
            recoverPrefsEditor.commit();
            alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setView(popupView, 0, 0, 0, 0);
            alertDialog.show();
            WindowManager.LayoutParams layoutParams = alertDialog.getWindow().getAttributes();
            layoutParams.width = dpToPx(260);
            layoutParams.gravity = Gravity.CENTER;
            alertDialog.getWindow().setAttributes(layoutParams);
        }
    }
    
    /**
     * Multiplies by the display density and adds 0.5 before truncating, which rounds half up. At
     * density 2.0, 260 dp gives (int) 520.5 = 520 px; at density 1.5, 65 dp gives (int) 98.0 = 98
     * px.
     */
    int dpToPx(float dp) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (scale * dp + 0.5f);
    }
    
    /**
     * Stretches the bitmap to exactly the target size using separate horizontal and vertical
     * factors, so the aspect ratio is not kept. For example, 400x800 scaled to 200x200 uses 0.5
     * across and 0.25 down. It needs scaleMatrix from initServices and overwrites the size fields
     * and scaledBitmap on every call.
     */
    Bitmap scaleBitmap(Bitmap original, int targetWidth,
            int targetHeight) {
        bitmapWidth = original.getWidth();
        bitmapHeight = original.getHeight();
        scaleX = ((float) targetWidth) / bitmapWidth;
        scaleY = ((float) targetHeight) / bitmapHeight;
        // The shared matrix is reset first; otherwise the new scale would be multiplied onto the
        // previous call's scale.
        scaleMatrix.reset();
        scaleMatrix.postScale(scaleX, scaleY);
        scaledBitmap = Bitmap.createBitmap(original, 0, 0, bitmapWidth,
                bitmapHeight, scaleMatrix, true);
        return scaledBitmap;
    }
    
    /**
     * Creates the directory and any missing parents, then returns the same path whatever mkdirs
     * reports, so the call can be nested directly inside WebIconDatabase.open.
     */
    public static String ensureDirectory(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }
    
    /**
     * Closes tab tabIndex. It removes that tab's pager from webFrame, shifts every later entry of
     * tabViews, tabPagers, tabAdapters and tabIds down by one, clears the freed last slot and
     * lowers tabCount. Example: with tabs 0 to 3 open, closing tab 1 while tab 3 is current moves
     * tabs 2 and 3 to slots 1 and 2, leaving currentTab at 2 and tabCount at 3.
     */
    void removeTab(int tabIndex) {
        // Closing the first tab while it is visible shows the next tab. After the shift that tab
        // sits at index 0, so currentTab stays 0. This path needs a second tab to exist at index
        // 1.
        if (tabIndex == 0 && currentTab == 0) {
            tabPagers[tabIndex].setVisibility(View.GONE);
            tabPagers[tabIndex + 1].setVisibility(View.VISIBLE);
            webFrame.removeView(tabPagers[tabIndex]);
            // Entry i takes entry i+1 for every slot from tabIndex up to tabCount-2, keeping the
            // live tabs packed at the front of the arrays.
            for (int i = tabIndex; i < tabCount - 1; i++) {
                tabViews[i] = tabViews[i + 1];
                tabPagers[i] = tabPagers[i + 1];
                tabAdapters[i] = tabAdapters[i + 1];
                tabIds[i] = tabIds[i + 1];
            }
            tabViews[tabCount - 1] = null;
            tabPagers[tabCount - 1] = null;
            tabAdapters[tabCount - 1] = null;
            tabIds[tabCount - 1] = 0;
            tabCount--;
            slideAnimation.setDuration(300);
            tabCountButton.startAnimation(slideAnimation);
            tabCountButton.setText(tabCount + "");
            // Page id 0 means the tab is on its Homepage page, so the toolbar and progress bar are
            // hidden and onHomePage is set.
            if (tabIds[currentTab] == 0) {
                toolBar.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                onHomePage = true;
            } else {
                toolBar.setVisibility(View.VISIBLE);
                onHomePage = false;
            }
            return;
        }
        // Closing the visible tab shows the previous one. currentTab is lowered here already, so
        // the next check, which compares with tabIndex, does not lower it a second time.
        if (tabIndex == currentTab) {
            currentTab = tabIndex - 1;
            tabPagers[currentTab].setVisibility(View.VISIBLE);
            if (tabIds[currentTab] == 0) {
                toolBar.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                onHomePage = true;
            } else {
                toolBar.setVisibility(View.VISIBLE);
                onHomePage = false;
            }
        }
        // A tab before the current one was closed, so currentTab moves down one to keep pointing
        // at the same pager after the shift.
        if (currentTab > tabIndex) {
            currentTab--;
        }
        webFrame.removeView(tabPagers[tabIndex]);
        for (int i = tabIndex; i < tabCount - 1; i++) {
            tabViews[i] = tabViews[i + 1];
            tabPagers[i] = tabPagers[i + 1];
            tabAdapters[i] = tabAdapters[i + 1];
            tabIds[i] = tabIds[i + 1];
        }
        tabViews[tabCount - 1] = null;
        tabPagers[tabCount - 1] = null;
        tabAdapters[tabCount - 1] = null;
        tabIds[tabCount - 1] = 0;
        tabCount--;
        slideAnimation.setDuration(300);
        tabCountButton.startAnimation(slideAnimation);
        tabCountButton.setText(tabCount + "");
    }
    
    /**
     * Creates the pager for slot index, with the given web view as its only page, and adds it to
     * webFrame. Each call gets a new page list, and tabPageList is left pointing at it. Swiping
     * between pages is allowed only when slidable is true.
     */
    private void addTabView(int index, CustomWebView tabWebView) {
        tabPagers[index] = new LockableViewPager(this);
        tabPageList = new ArrayList();
        tabPageList.add(tabWebView);
        tabAdapters[index] = new ViewPagerAdapter(tabPageList);
        tabPagers[index].requestDisallowInterceptTouchEvent(true);
        tabPagers[index].setAdapter(tabAdapters[index]);
        tabPagers[index].setLayoutParams(matchParentParams);
        tabPagers[index].setLayerType(View.LAYER_TYPE_NONE, null);
        tabPagers[index].setOnPageChangeListener(new PageChangeListener(this));
        // Both the scroll and intercept flags follow slidable, so a non-slidable tab neither
        // swipes nor takes touches from its pages.
        tabPagers[index].setScrollEnabled(slidable);
        tabPagers[index].setInterceptTouchEvent(slidable);
        tabPagers[index].setBackgroundColor(Color.TRANSPARENT);
        webFrame.addView(tabPagers[index]);
    }
    
    /**
     * Rebuilds the engine grid on every call from the two parallel engine arrays and drops it
     * below anchor, as wide as the anchor. The grid itself gets a width of count*70 dp, with one
     * 60 dp column per engine and 10 spacing. Five engines give 350 dp.
     */
    void showSearchEnginePopup(View anchor) {
        enginePrefs = getSharedPreferences("engine", MODE_PRIVATE);
        enginePrefsEditor = enginePrefs.edit();

        // engineItems is a field, so it is cleared first; without that, each opening would add
        // five more items.
        engineItems.clear();
        for (int index = 0, l = engineBackgrounds.length; index < l; index++) {
            Map item = new HashMap();
            item.put("engine_bg", engineBackgrounds[index]);
            item.put("engine_text", engineNames[index]);
            engineItems.add(item);
        }
        searchEngineAdapter = new EngineAdapter(this,this,engineItems);

        searchEngineView = getLayoutInflater().inflate(
                R.layout.pop_search_engine, null, false);
        chooseEngineTitle = (TextView) searchEngineView
                .findViewById(R.id.choose_engine);
        chooseEngineTitle.setText(resources.getString(R.string.search_engine));
        searchEnginePopup = new PopupWindow(searchEngineView,
                anchor.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        searchEnginePopup.setFocusable(true);
        searchEnginePopup.setOutsideTouchable(true);
        searchEnginePopup.setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));

        int popupWidth = dpToPx(searchEngineAdapter.getCount() * 70);
        searchEngineGrid = (GridView) searchEngineView
                .findViewById(R.id.search_engine_list);
        searchEngineGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        searchEngineGrid.setCacheColorHint(0);
        searchEngineGrid.setAdapter(searchEngineAdapter);
        searchEngineGrid.setHorizontalSpacing(10);
        // One column per engine keeps every engine on a single row.
        searchEngineGrid.setNumColumns(searchEngineAdapter.getCount());
        searchEngineGrid.setColumnWidth(dpToPx(60));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                popupWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        searchEngineGrid.setLayoutParams(layoutParams);
        searchEngineGrid.setOnItemClickListener(new SearchEngineItemClickListener(this));
        if (nightMode) {
            searchEngineView.setBackgroundColor(Color.parseColor("#363636"));
            chooseEngineTitle.setTextColor(resources
                    .getColor(R.color.night_text_color));
        } else {
            searchEngineView.setBackgroundColor(Color.WHITE);
            chooseEngineTitle.setTextColor(Color.BLACK);
        }
        searchEnginePopup.setAnimationStyle(R.style.ToolListStyle);
        searchEnginePopup.showAsDropDown(anchor);
        
    }
    
    /**
     * Records a visit only for network URLs whose title is not the empty string, and only when no
     * history row for that URL exists yet. A null title is stored as the no-title string. Each row
     * is tagged with dayKeyFormatter.getToday().
     */
    void saveHistory(WebView webView, String url){
        String title = webView.getTitle();

        if (url != null) {
            if (!"".equals(title) && URLUtil.isNetworkUrl(url)) {
                // The database is opened and closed around each use in this class, and the cursor
                // is always closed before the database.
                database.open();
                Cursor cursor = database.queryHistory(url);
                if (!cursor.moveToFirst()) {
                    database.insertHistory(dayKeyFormatter
                            .getToday(),
                            title == null || title.equals("") ? resources.getString(R.string.no_title)
                                    : title, url);
                }
                cursor.close();
                database.close();
            }

        }
    }
    
    /**
     * Each call starts one new thread that runs BrowserDownloadRunnable with the task and its
     * total size.
     */
    void startDownloadThread(final DownloadTask downloadTask, final int totalSize){
        new Thread(new BrowserDownloadRunnable(this,downloadTask,totalSize)).start();
    }

    /**
     * Shows a prepared download's file name and formatted size at the bottom of the screen. The
     * confirm button's listener receives onlyAdd, which downloadFile sets to true once the
     * concurrent limit is reached.
     */
    private void showDownloadDialog(DownloadTask downloadTask,boolean onlyAdd){
        // This local copy is read from preferences and hides the static field of the same name for
        // the rest of this method.
        boolean nightMode=getSharedPreferences("is_night", MODE_PRIVATE).getBoolean("is_night", false);
        downloadView = getLayoutInflater().inflate(R.layout.pop_download_message,
                null);
        TextView downloadMessageName = (TextView) downloadView.findViewById(R.id.download_message_name);
        TextView downloadMessageSize = (TextView) downloadView.findViewById(R.id.download_message_size);
        Button downloadMessageConfirm = (Button) downloadView.findViewById(R.id.download_message_confirm);
        
        downloadPopup = new PopupWindow(downloadView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                true);

        downloadMessageName.setText(downloadTask.getFileName());
        downloadMessageSize.setText(Formatter.formatFileSize(EvieBrowser.this, downloadTask.getTotalSize()));
        downloadMessageConfirm.setText(resources.getString(R.string.download));
        if(nightMode){
            downloadMessageName.setTextColor(resources.getColor(R.color.night_text_color));
            downloadMessageSize.setTextColor(resources.getColor(R.color.night_text_color));
            downloadMessageConfirm.setTextColor(resources.getColor(R.color.night_text_color));
            downloadView.setBackgroundColor(Color.parseColor("#363636"));
        }else{
            downloadMessageName.setTextColor(Color.BLACK);
            downloadMessageSize.setTextColor(Color.GRAY);
            downloadMessageConfirm.setTextColor(Color.BLACK);
            downloadView.setBackgroundColor(Color.WHITE);
        }
        // DownloadAddClickListener gets both the task and the onlyAdd choice made by downloadFile.
        downloadMessageConfirm.setOnClickListener(new DownloadAddClickListener(this,onlyAdd,downloadTask));

        downloadPopup.setOutsideTouchable(true);
        downloadPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        downloadPopup.setAnimationStyle(R.style.AnimationSet);
        downloadPopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
    }
    
    /**
     * Applies the behaviour shared by every page: JavaScript, zoom without on-screen controls,
     * wide viewport from "relayout", plugins, geolocation stored in the files directory, the
     * stored user agent, and the client, long-press and download listeners. initActivity, newTab
     * and loadInNewTab apply it to each new CustomWebView, always after configureWebSettings.
     */
    private void configureWebView(CustomWebView webView){
        webSettings = webView.getSettings();
        // These three JavaScript interface names are removed so that pages cannot reach objects
        // registered under them.
        webView.removeJavascriptInterface("accessibility");  
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // With "relayout" on (the default), pages use a wide viewport; with it off, the view width
        // is used.
        webSettings.setUseWideViewPort(getSharedPreferences("settings", MODE_PRIVATE).getBoolean("relayout", true));
        webSettings.setLoadsImagesAutomatically(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webView.setDrawingCacheEnabled(true);
        webSettings.setPluginsEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(getFilesDir().getPath());

        webSettings.setUserAgentString(getSharedPreferences("settings", MODE_PRIVATE).getString("UA", ""));
        webView.setWebViewClient(new EvieWebViewClient(this,this,webView));
        webView.setWebChromeClient(new EvieWebChromeClient(this));

        webView.setOnLongClickListener(new WebViewLongClickListener(this,webView));
        webView.setBackgroundColor(Color.TRANSPARENT);

        webView.setDownloadListener(new DownloadStartListener(this));
    }
    
    /**
     * Two-button prompt tied to one web view: confirm goes to StopLoadingDialogClickListener and
     * cancel to ReloadClickListener, both holding that web view. content becomes the message body.
     */
    void showConfirmDialog(final CustomWebView webView, int messageId, String content){
        View dialogView = getLayoutInflater().inflate(R.layout.pop_show_location,
                null, false);
        RelativeLayout relativeLayout = (RelativeLayout) dialogView.findViewById(R.id.located_title_layout);
        Button confirm = (Button) dialogView.findViewById(R.id.located_yes);
        Button cancel = (Button) dialogView.findViewById(R.id.located_no);
        TextView titleIcon = (TextView) dialogView.findViewById(R.id.located_title_icon);
        TextView message = (TextView) dialogView.findViewById(R.id.located_messege);
        TextView title = (TextView) dialogView.findViewById(R.id.located_title);
        
        relativeLayout.setBackgroundResource(nightMode ? R.drawable.toolbar_night : ScreenUtils.themeBackgrounds[getSharedPreferences("theme", MODE_PRIVATE).getInt("theme", 0)]);
        titleIcon.setBackgroundResource(R.drawable.alert_icon);
        title.setText(messageId + "");
        confirm.setText(resources.getString(R.string.confirm));
        cancel.setText(resources.getString(R.string.cancle));
        confirm.setBackgroundResource(nightMode ? R.drawable.confirm_btn_style_night : R.drawable.confirm_btn_day_style);
        cancel.setBackgroundResource(R.drawable.cancle_btn_style);
        message.setText(content);
        confirm.setOnClickListener(new StopLoadingDialogClickListener(this,webView));
        cancel.setOnClickListener(new ReloadClickListener(this,webView));
        
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setView(dialogView, 0, 0, 0, 0);
        alertDialog.show();
        WindowManager.LayoutParams layoutParams = alertDialog.getWindow().getAttributes();
        layoutParams.width = dpToPx(260);
        layoutParams.gravity = Gravity.CENTER;
        
        alertDialog.getWindow().setAttributes(layoutParams);
    }
    
    /**
     * Opens url as a new page at the end of the current tab's pager and moves to it without
     * animation. The page gets the same settings, font level and image blocking as other pages,
     * and its id equals its position so tabIds can refer to it. With count 0 the page before the
     * new one is removed: pages [A, B] become [A, B, C], then [A, C], and C gets id 1.
     */
    void loadInNewTab(String url, int count) {
        tabPageList = tabAdapters[currentTab].getPages();
        CustomWebView newTabWebView = new CustomWebView(this);
        configureWebSettings(newTabWebView);
        configureWebView(newTabWebView);
        tabPageList.add(newTabWebView);
        // The removal happens after the add, so the page removed is the one that was last before
        // this call.
        if (count == 0) {
            tabPageList.remove(tabPageList.size() - 2);
        }
        // Same mapping as applyFontSize: levels 1 to 5 run from SMALLEST to LARGEST, and any other
        // value keeps the WebView default.
        int fontSize = brightnessPrefs.getInt("fontsize", 3);
        switch (fontSize) {
            case 1:
                newTabWebView.getSettings().setTextSize(WebSettings.TextSize.SMALLEST);
                break;
            case 2:
                newTabWebView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
                break;
            case 3:
                newTabWebView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
                break;
            case 4:
                newTabWebView.getSettings().setTextSize(WebSettings.TextSize.LARGER);
                break;
            case 5:
                newTabWebView.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
                break;
            default:
                break;
        }
        // With "nshowImage" on, network images are blocked according to
        // networkChecker.updateNetworkState(); with it off they are never blocked.
        if (getSharedPreferences("nshowImage", MODE_PRIVATE).getBoolean("nshowImage",false)) {
            newTabWebView.getSettings().setBlockNetworkImage(
                    networkChecker.updateNetworkState());
        } else {
            newTabWebView.getSettings().setBlockNetworkImage(false);
        }
    
        newTabWebView.setParent(tabPagers[currentTab]);
        newTabWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The id is assigned after any removal, so it matches the page's final position in the
        // list.
        newTabWebView.setId(tabPageList.size() - 1);
        tabAdapters[currentTab].setPages(tabPageList);
        // The adapter is set again so the pager picks up the changed page list before
        // setCurrentItem jumps to the last position.
        tabPagers[currentTab].setAdapter(tabAdapters[currentTab]);

        newTabWebView.loadUrl(url);

        // Swiping is turned on even when slidable is false, so the user can move between the pages
        // this method adds.
        tabPagers[currentTab].setScrollEnabled(true);
        tabPagers[currentTab].setCurrentItem(tabPageList.size() - 1,
                false);
    }
    
    /**
     * Shows a page's script message in the shared prompt layout; both button listeners receive the
     * dialog and the JsResult. With isDialog true, Back cannot close it and result.confirm() is
     * called right after it appears, so the page's script is released without waiting for a
     * button.
     */
    final void showJsDialog(String messege, final JsResult result,
            String title, final boolean isDialog) {
        View view = getLayoutInflater().inflate(R.layout.pop_show_location,
                null, false);
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.located_title_layout);
        Button confirm = (Button) view.findViewById(R.id.located_yes);
        Button cancel = (Button) view.findViewById(R.id.located_no);
        TextView showMessage = (TextView) view.findViewById(R.id.located_messege);
        TextView showTitle = (TextView) view.findViewById(R.id.located_title);
        TextView titleIcon = (TextView) view.findViewById(R.id.located_title_icon);
        
        showTitle.setText(title);
        titleIcon.setBackgroundResource(R.drawable.alert_icon);
        relativeLayout.setBackgroundResource(nightMode ? R.drawable.toolbar_night : ScreenUtils.themeBackgrounds[getSharedPreferences("theme", MODE_PRIVATE).getInt("theme", 0)]);
        confirm.setText(resources.getString(R.string.confirm));
        cancel.setText(resources.getString(R.string.cancle));
        confirm.setBackgroundResource(nightMode ? R.drawable.confirm_btn_style_night : R.drawable.confirm_btn_day_style);
        cancel.setBackgroundResource(R.drawable.cancle_btn_style);
        
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (isDialog) {
            builder.setCancelable(false);
        }
        final AlertDialog dialog = builder.create();
        dialog.setView(view, 0, 0, 0, 0);
        // A touch outside never closes it, whatever isDialog says.
        dialog.setCanceledOnTouchOutside(false);
        confirm.setOnClickListener(new JsConfirmClickListener(this,isDialog,dialog,result));
        cancel.setOnClickListener(new JsCancelClickListener(this,isDialog,dialog,result));
        
        showMessage.setText(messege);
        dialog.show();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = dpToPx(280);
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(p);
        if (isDialog) {
            result.confirm();
        }
    }
    
    /**
     * Opens the bookmark editor filled with title (the no-title string when empty) and url, 300 dp
     * wide. It dismisses toolPopup, so it expects mytool to have created that popup first.
     */
    void showCollectEdit(String title,String url){
        View view = getLayoutInflater().inflate(R.layout.pop_collect_edit, null, false);
        collectDialog = new AlertDialog.Builder(this).create();
        collectDialog.setView(view, 0, 0, 0, 0);
        
        collectLayout = (RelativeLayout)view.findViewById(R.id.pop_edit_relative);
        collectTitle = (TextView)view.findViewById(R.id.collect_edit_title);
        collectOk = (Button)view.findViewById(R.id.collect_edit_ok);
        collectCancel = (Button)view.findViewById(R.id.collect_edit_cancle);
        titleEdit = (EditText)view.findViewById(R.id.webtitle_edit);
        addressEdit = (EditText)view.findViewById(R.id.webadd_edit);
        
        collectLayout.setBackgroundResource(nightMode ? R.drawable.toolbar_night : ScreenUtils.themeBackgrounds[getSharedPreferences("theme", MODE_PRIVATE).getInt("theme", 0)]);
        collectTitle.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
                R.drawable.edit_title_left), null, null, null);
        collectTitle.setText(resources.getString(R.string.edit_collect_tips));
        titleEdit.setHint(resources.getString(R.string.edit_collect_title));
        titleEdit.setBackgroundResource(R.drawable.medittext);
        addressEdit.setHint(resources.getString(R.string.edit_collect_url));
        addressEdit.setBackgroundResource(R.drawable.medittext);
        titleEdit.setText(title.equals("") ? resources.getString(R.string.no_title) : title);
        addressEdit.setText(url);
        collectOk.setText(resources.getString(R.string.confirm));
        collectCancel.setText(resources.getString(R.string.cancle));
        collectOk.setBackgroundResource(nightMode ? R.drawable.confirm_btn_style_night : R.drawable.confirm_btn_day_style);
        collectCancel.setBackgroundResource(R.drawable.cancle_btn_style);
        
        collectOk.setOnClickListener(new CollectConfirmClickListener(this));
        collectCancel.setOnClickListener(new CollectCancelClickListener(this));
        
        // The tool popup is closed before the editor shows, so only the editor remains on screen.
        toolPopup.dismiss();
        
        collectDialog.getWindow().setWindowAnimations(R.style.AnimationBookMarkEdit);      
        collectDialog.show();
        WindowManager.LayoutParams p = collectDialog.getWindow().getAttributes();
        p.width = dpToPx(300);
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        collectDialog.getWindow().setAttributes(p);
        
    }
    
    /**
     * Reads the "json_res" string from the outer JSON, parses it as JSON again and takes its
     * "parsed_text", trimmed and with every space removed. Example:
     * {"json_res":"{\"parsed_text\":\" a b \"}"} gives "ab". Empty input, or a missing "json_res",
     * gives "".
     */
    String parseJsonResult(String result) {
        String resultToken = "";
        if (!TextUtils.isEmpty(result)) {
            try {
                resultToken = new JSONObject(result).optString("json_res");

                if (!TextUtils.isEmpty(resultToken)) {
                    JSONObject json = new JSONObject(resultToken);

                    if (json.getString("parsed_text") == null) {
                        resultToken = "";
                    } else {
                        resultToken = json.getString("parsed_text").toString().trim();
                    }
                }

            } catch (JSONException e) {
                // After a JSONException the method still returns what was read so far, with spaces
                // removed. If only the inner parse failed, that is the raw "json_res" text.
                toaster.showToast(resources.getString(R.string.decode_wrong));
            }
        }
        return resultToken.replaceAll(" ", "");
    }

    /**
     * Converts 0 to 255 into this activity's window brightness of 0.0 to 1.0: 255 gives 1.0 and 51
     * gives 0.2. The system brightness setting is left unchanged.
     */
    void setWindowBrightness(int brightness) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = brightness / 255.0f;
        
        getWindow().setAttributes(lp);
    }
    
    /**
     * Shows CaptureHelper over the view, then draws the whole captured page into a new ARGB_8888
     * bitmap. That format uses 4 bytes per pixel, so a 1080x5000 page needs about 21.6 MB. Saving
     * then runs on a new thread through ScreenshotSaveRunnable, and screenshotHandler is set just
     * before that thread starts so it can receive the result through CropResultHandler.
     */
    void captureScreenshot(CustomWebView webView){
        captureHelper = new CaptureHelper(this);
        captureHelper.show(webView);
        try {
            screenshotPicture = webView.capturePicture();
            screenshotBitmap = Bitmap.createBitmap(
                    screenshotPicture.getWidth(),
                    screenshotPicture.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(screenshotBitmap);
            screenshotPicture.draw(canvas);
        } catch (OutOfMemoryError e) {
            // When memory runs out, any partial bitmap is freed, the helper is dismissed and the
            // user is told; no save thread is started.
            if (screenshotBitmap != null && !screenshotBitmap.isRecycled()) {
                screenshotBitmap.recycle();
                screenshotBitmap = null;
                screenshotPicture = null;
            }
            captureHelper.dismiss();
            toaster.showToast(resources.getString(R.string.crop_out_of_memory));
            return;
        }
        screenshotHandler = new Handler(new CropResultHandler(this));
        new Thread(new ScreenshotSaveRunnable(this)).start();
    }
    
    /**
     * Rejects an empty title or address with a toast. A bookmark with the same title, found
     * through queryBookmark(-1, title), counts as a duplicate and keeps the dialog open. Otherwise
     * the bookmark is inserted, a row id above 0 counts as success, and collectDialog closes
     * whether or not the insert worked.
     */
    final void saveBookmark(String title,String address){
        if (!title.equals("") && !address.equals("")) {
            database.open();
            Cursor cursor = database.queryBookmark(-1L, title);
            if (cursor.moveToFirst()) {
                toaster.showToast(resources.getString(R.string.edit_collect_exit));
                cursor.close();
                database.close();
            } else {
                if (database.insertBookmark(title, address) > 0L) {
                    toaster.showToast(resources.getString(R.string.edit_collect_success));
                } else {
                    toaster.showToast(resources.getString(R.string.edit_collect_failed));
                }
                cursor.close();
                database.close();
                collectDialog.dismiss();
            }
        } else {
            toaster.showToast(resources.getString(R.string.collect_edit_emty));
        }
    }
    
    /**
     * Sets the storage side of every page: password and form saving from preferences, default
     * cache mode, DOM storage and databases. One "webcache" directory under the app files
     * directory is used for both the database path and the app cache. File and content access are
     * allowed.
     */
    private void configureWebSettings(CustomWebView webView) {
        WebSettings webSettings = webView.getSettings();

        webSettings.setSavePassword(getSharedPreferences("settings", MODE_PRIVATE).getBoolean("save_password", false));
        webSettings.setSaveFormData(getSharedPreferences("settings", MODE_PRIVATE).getBoolean("save_formdata", true));
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        String appCacheDir = new StringBuilder(String.valueOf(getFilesDir().getAbsolutePath())).append("/webcache").toString();
        webSettings.setDatabasePath(appCacheDir);
        webSettings.setAppCachePath(appCacheDir);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        // The app cache limit is 8*1024*1024 = 8,388,608 bytes.
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
    }
    
    /**
     * Opens a tab after the last one and makes it current. It hides the old pager, pauses that
     * pager's visible page, and creates a pager whose first page (id 0) hosts a fresh Homepage
     * view. With an empty url the Homepage stays showing. Otherwise slidable mode adds url as a
     * second page through loadInNewTab, while non-slidable mode hides the Homepage and loads in
     * place. Callers must keep tabCount below 15.
     */
    void newTab(String url){
        tabCount++;
        // tabCount is already raised but currentTab still names the old tab here, so this hides
        // the tab being left.
        tabPagers[currentTab].setVisibility(View.GONE);
        
        CustomWebView webView = getCurrentWebView();
        if (webView != null) {
            try {
                // onPause is called through reflection, so any failure is only printed and never
                // stops the new tab from opening.
                Method onPauseMethod = webView.getClass().getMethod("onPause");
                onPauseMethod.invoke(webView, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        currentTab = tabCount - 1;
        CustomWebView newCustomWebView = new CustomWebView(this);
        newCustomWebView.setLayoutParams(matchParentParams);
        // The first page of every tab has id 0, matching tabIds, which starts at 0 for every slot.
        newCustomWebView.setId(0);
        
        applyFontSize(newCustomWebView);
        addTabView(tabCount - 1, newCustomWebView);
        
        configureWebSettings(newCustomWebView);
        configureWebView(newCustomWebView);
        
        tabViews[currentTab] = new Homepage(this,this);
        newCustomWebView.addView(tabViews[currentTab].getView(), matchParentParams);
        
        if ("".equals(url)) {
            onHomePage = true;
        } else {
            // In slidable mode the url goes on a second page, so the Homepage stays reachable one
            // swipe back.
            if (slidable) {
                loadInNewTab(url, 1);
            } else {
                tabViews[currentTab].getView().setVisibility(View.GONE);
                toolBar.setVisibility(View.VISIBLE);
                newCustomWebView.loadUrl(url);
                menuButtons[1].setAlpha(1.0F);
                menuButtons[2].setAlpha(0.5F);
            }
            onHomePage = false;
        }
        // pageTitles gets the new page's title, or the no-title string when it has none yet.
        pageTitles.add(newCustomWebView.getTitle() == null ? resources
                .getString(R.string.no_title) : newCustomWebView.getTitle());
        slideAnimation.setDuration(300);
        tabCountButton.startAnimation(slideAnimation);
        tabCountButton.setText(tabCount + "");
        // These last lines run on every path, so back and forward end up dimmed after the branch
        // above.
        menuButtons[1].setAlpha(0.5F);
        menuButtons[2].setAlpha(0.5F);
    }
    
    /** 显示确认关闭标签页对话框 */
    void showCloseTabsDialog(final boolean all) {
        // Asks before closing tabs. The all flag chooses the message for closing every tab or only
        // the others, and ClearTabsClickListener receives the same flag.
        View closeView = getLayoutInflater().inflate(
                R.layout.pop_show_location, null, false);
        RelativeLayout relativeLayout = (RelativeLayout) closeView
                .findViewById(R.id.located_title_layout);
        Button closeConfirm = (Button) closeView.findViewById(R.id.located_yes);
        Button closeCancel = (Button) closeView.findViewById(R.id.located_no);
        TextView closeTextView = (TextView) closeView
                .findViewById(R.id.located_messege);
        TextView closeTitle = (TextView) closeView
                .findViewById(R.id.located_title);
        TextView closeTitleIcon = (TextView) closeView
                .findViewById(R.id.located_title_icon);

        closeTitle.setText(resources.getString(R.string.close_tips));
        closeTitleIcon.setBackgroundResource(R.drawable.alert_icon);
        relativeLayout
                .setBackgroundResource(nightMode ? R.drawable.toolbar_night
                        : ScreenUtils.themeBackgrounds[getSharedPreferences(
                                "theme", MODE_PRIVATE).getInt("theme", 0)]);
        closeConfirm.setText(resources.getString(R.string.confirm));
        closeCancel.setText(resources.getString(R.string.cancle));
        closeConfirm
                .setBackgroundResource(nightMode ? R.drawable.confirm_btn_style_night
                        : R.drawable.confirm_btn_day_style);
        closeCancel.setBackgroundResource(R.drawable.cancle_btn_style);
        
        closeConfirm.setOnClickListener(new ClearTabsClickListener(this,all));

        closeCancel.setOnClickListener(new CloseTabsCancelClickListener(this));

        closeTextView.setText(all ? resources.getString(R.string.close_all_pages_tip) : resources.getString(R.string.close_other_pages_tip));
        closeDialog = new AlertDialog.Builder(this).create();
        closeDialog.setView(closeView, 0, 0, 0, 0);
        closeDialog.show();
        WindowManager.LayoutParams layoutParams = closeDialog.getWindow()
                .getAttributes();
        layoutParams.width = dpToPx(280);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        closeDialog.getWindow().setAttributes(layoutParams);
    }
    
    /**
     * The drawing cache is enabled in configureWebView. Destroying it first makes getDrawingCache
     * build a fresh snapshot of what is on screen now. That snapshot is copied into the static
     * cropBitmap, and only then is CropActivity started.
     */
    void startCrop(CustomWebView webView){
        webView.destroyDrawingCache();
        cropIntent = new Intent(this, CropActivity.class);
        cropBitmap = Bitmap.createBitmap(webView.getDrawingCache());
        startActivity(cropIntent);
    }
    
    /**
     * Refuses a URL that is already in downloadTasks. Limits come from the "TASK" preferences:
     * PERMIT_TASK (default 3) and MAX_TASK (default 10). With the defaults, 2 active tasks show
     * the dialog with onlyAdd false, 3 to 9 show it with onlyAdd true, and 10 gives the
     * limit-reached toast. Any exception while creating the task or showing the dialog becomes a
     * connection-failed toast.
     */
    void downloadFile(String downloadUrl){
        for (int i = 0, l = downloadTasks.size(); i < l; i++) {
            if (downloadUrl
                    .equals(downloadTasks.get(i)
                            .getUrlText())) {
                toaster.showToast(resources.getString(R.string.downloading));
                return;
            }
        }

        maxTask = getSharedPreferences("TASK", MODE_PRIVATE).getInt("MAX_TASK", 10);
        permitTask = getSharedPreferences("TASK", MODE_PRIVATE).getInt("PERMIT_TASK", 3);
        // The save directory comes from "download_path" and defaults to the VieDownload folder on
        // external storage set in initActivity.
        downloadPath = getSharedPreferences("settings", MODE_PRIVATE).getString("download_path", defaultDownloadPath);
        if (downloadTasks.size() >= permitTask) {
            if (downloadTasks.size() >= maxTask) {
                toaster.showToast(resources.getString(R.string.download_unreachable));
            } else {
                try {
                    showDownloadDialog(new DownloadTask(this.getApplicationContext(), downloadUrl, new File(downloadPath), 2, 
                            getSharedPreferences("settings", MODE_PRIVATE).getString("UA", "Mozilla/5.0 (Linux; U; Android 4.0.1; ja-jp; Galaxy Nexus Build/ITL41D) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30")), true);
                } catch (Exception e) {
                    toaster.showToast(resources.getString(R.string.connect_failed));
                }
            }
        } else {
            try {
                showDownloadDialog(new DownloadTask(this.getApplicationContext(), downloadUrl, new File(downloadPath), 2, 
                        getSharedPreferences("settings", MODE_PRIVATE).getString("UA", "Mozilla/5.0 (Linux; U; Android 4.0.1; ja-jp; Galaxy Nexus Build/ITL41D) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30")), false);
            } catch (Exception e) {
                toaster.showToast(resources.getString(R.string.connect_failed));
            }
        }
    }
    
    /**
     * First sets the night/day and fullscreen item icons. With viewExist false the menu appears
     * above the search bar and menuButtons[0] switches to a close icon matching mode and theme.
     * With viewExist true it appears only while mainLayout is visible, at the very bottom when the
     * search bar is hidden. The five items scale in at 300 to 700 ms, 100 ms apart.
     */
    void showMenu(final boolean viewExist) {
        if (nightMode) {
            menuItems[1].setBackgroundResource(R.drawable.menu_day_mode);
        } else {
            menuItems[1].setBackgroundResource(R.drawable.menu_night_mode);
        }
        if (!fullscreen) {
            menuItems[0].setBackgroundResource(R.drawable.menu_quanping);
        } else {
            menuItems[0].setBackgroundResource(R.drawable.menu_exit_quanping);
        }
        // This path runs no visibility check on mainLayout, unlike the path below.
        if (!viewExist) {
            mainMenuPopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0,
                    searchBar.getHeight());
            menuItems[0].startAnimation(animationHelper
                    .createScaleAnimation(0, 1, 0, 1, 300));
            menuItems[1].startAnimation(animationHelper
                    .createScaleAnimation(0, 1, 0, 1, 400));
            menuItems[2].startAnimation(animationHelper
                    .createScaleAnimation(0, 1, 0, 1, 500));
            menuItems[3].startAnimation(animationHelper
                    .createScaleAnimation(0, 1, 0, 1, 600));
            menuItems[4].startAnimation(animationHelper
                    .createScaleAnimation(0, 1, 0, 1, 700));
            if(nightMode){
                menuButtons[0].setBackgroundResource(R.drawable.menu_close_night);
            }else{
                if(getSharedPreferences("theme", MODE_PRIVATE).getInt("theme", 0)==12){
                    menuButtons[0].setBackgroundResource(R.drawable.menu_close_c);
                }else{
                    menuButtons[0].setBackgroundResource(R.drawable.menu_close);
                }
            }
            return;
        }
        // When mainLayout is not visible, nothing is shown at all.
        if (mainLayout.getVisibility() == View.VISIBLE) {
            if (searchBar.getVisibility() == View.GONE) {
                mainMenuPopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
            } else {
                mainMenuPopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0,
                        searchBar.getHeight());
            }
            menuItems[0].startAnimation(animationHelper
                    .createScaleAnimation(0, 1, 0, 1, 300));
            menuItems[1].startAnimation(animationHelper
                    .createScaleAnimation(0, 1, 0, 1, 400));
            menuItems[2].startAnimation(animationHelper
                    .createScaleAnimation(0, 1, 0, 1, 500));
            menuItems[3].startAnimation(animationHelper
                    .createScaleAnimation(0, 1, 0, 1, 600));
            menuItems[4].startAnimation(animationHelper
                    .createScaleAnimation(0, 1, 0, 1, 700));
            return;
        }

    }
    
    /**
     * Maps font level 1 to 5 onto TextSize and applies the same image blocking as loadInNewTab. It
     * reads brightnessPrefs and networkChecker, so it needs loadPreferences and initServices to
     * have run.
     */
    void applyFontSize(CustomWebView webView){
        int fontLevel = brightnessPrefs.getInt("fontsize", 3);
        switch (fontLevel) {
            case 1:
                webView.getSettings().setTextSize(WebSettings.TextSize.SMALLEST);
                break;
            case 2:
                webView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
                break;
            case 3:
                webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
                break;
            case 4:
                webView.getSettings().setTextSize(WebSettings.TextSize.LARGER);
                break;
            case 5:
                webView.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
                break;
            default:
                break;
        }
        WebSettings webSettings = webView.getSettings();
        if (getSharedPreferences("nshowImage", MODE_PRIVATE).getBoolean("nshowImage", false) == true) {
            webSettings.setBlockNetworkImage(networkChecker.updateNetworkState());
        } else {
            webSettings.setBlockNetworkImage(false);
        }
    }
    
    /**
     * Uses the same address-or-query rule as submitSearch, but adds the result as a new page of
     * the current tab through loadInNewTab(..., 1). The toolbar is shown first unless fullscreen
     * is on.
     */
    private void searchInNewPage(String url){
        if(!fullscreen){
            toolBar.setVisibility(View.VISIBLE);
        }
        if (!URLUtil.isHttpUrl(url) && !URLUtil.isHttpsUrl(url) && !url.contains("www.") && !url.contains(".com")
                && !url.contains(".cn")) {
            // Only engine values 0 to 4 load anything; any other stored value does nothing.
            switch (getSharedPreferences("engine", MODE_PRIVATE).getInt("engine", 0)) {
                case 0:
                    loadInNewTab("https://m.baidu.com/s?word=" + Uri.encode(url), 1);
                    break;
                case 1:
                    loadInNewTab("http://cn.bing.com/search?q=" + Uri.encode(url), 1);
                    break;
                case 2:
                    loadInNewTab("http://m.so.com/s?q=" + Uri.encode(url), 1);
                    break;
                case 3:
                    loadInNewTab("http://m.sm.cn/s?q=" + Uri.encode(url), 1);
                    break;
                case 4:
                    loadInNewTab("http://m.sogou.com/web/searchList.jsp?pg=webSearchList&keyword=" + Uri.encode(url), 1);
                    break;
                default:
                    break;
            }
        } else {
            if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
                loadInNewTab(url, 1);
            } else {
                loadInNewTab("http://" + url, 1);
            }
        }
    }
    
    /**
     * Sets or clears FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS together, so the window both hides
     * the status bar and may lay out past the screen edges. It does not touch the static
     * fullscreen field; callers update that themselves.
     */
    void setFullscreen(boolean fullscreen){
        if (fullscreen) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attrs  = getWindow().getAttributes();
            attrs.flags &=(~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }
    
    /**
     * Loads into the current tab's visible page instead of adding one. If the Homepage view is
     * still showing, it is hidden first, the toolbar appears, back is marked available and forward
     * not. onHomePage is cleared only on the two address branches, not on the query branches.
     */
    private void loadSearchInTab(String url){
        if (!URLUtil.isHttpUrl(url) && !URLUtil.isHttpsUrl(url) && !url.contains("www.") && !url.contains(".com")
                && !url.contains(".cn")) {
            switch (getSharedPreferences("engine", MODE_PRIVATE).getInt("engine", 0)) {
                case 0:
                    // The same two-way split is repeated for each engine: if the Homepage view is
                    // already gone, just load; otherwise switch to page mode first.
                    if (tabViews[currentTab].getView().getVisibility() == View.GONE) {
                        getCurrentWebView().loadUrl(
                                "https://m.baidu.com/s?word=" + Uri.encode(url));
                    } else {
                        toolBar.setVisibility(View.VISIBLE);
                        tabViews[currentTab].getView().setVisibility(View.GONE);
                        menuButtons[1].setAlpha(1.0F);
                        menuButtons[2].setAlpha(0.5F);
                        getCurrentWebView().loadUrl(
                                "https://m.baidu.com/s?word=" + Uri.encode(url));
                    }
                    break;
                case 1:
                    if (tabViews[currentTab].getView().getVisibility() == View.GONE) {
                        getCurrentWebView().loadUrl(
                                "http://cn.bing.com/search?q=" + Uri.encode(url));
                    } else {
                        toolBar.setVisibility(View.VISIBLE);
                        tabViews[currentTab].getView().setVisibility(View.GONE);
                        menuButtons[1].setAlpha(1.0F);
                        menuButtons[2].setAlpha(0.5F);
                        getCurrentWebView().loadUrl(
                                "http://cn.bing.com/search?q=" + Uri.encode(url));
                    }
                    break;
                case 2:
                    if (tabViews[currentTab].getView().getVisibility() == View.GONE) {
                        getCurrentWebView().loadUrl(
                                "http://m.so.com/s?q=" + Uri.encode(url));
                    } else {
                        toolBar.setVisibility(View.VISIBLE);
                        tabViews[currentTab].getView().setVisibility(View.GONE);
                        menuButtons[1].setAlpha(1.0F);
                        menuButtons[2].setAlpha(0.5F);
                        getCurrentWebView().loadUrl(
                                "http://m.so.com/s?q=" + Uri.encode(url));
                    }
                    break;
                case 3:
                    if (tabViews[currentTab].getView().getVisibility() == View.GONE) {
                        getCurrentWebView().loadUrl(
                                "http://m.sm.cn/s?q=" + Uri.encode(url));
                    } else {
                        toolBar.setVisibility(View.VISIBLE);
                        tabViews[currentTab].getView().setVisibility(View.GONE);
                        menuButtons[1].setAlpha(1.0F);
                        menuButtons[2].setAlpha(0.5F);
                        getCurrentWebView().loadUrl(
                                "http://m.sm.cn/s?q=" + Uri.encode(url));
                    }
                    break;
                case 4:
                    if (tabViews[currentTab].getView().getVisibility() == View.GONE) {
                        getCurrentWebView().loadUrl(
                                "http://m.sogou.com/web/searchList.jsp?pg=webSearchList&keyword="
                                        + Uri.encode(url));
                    } else {
                        toolBar.setVisibility(View.VISIBLE);
                        tabViews[currentTab].getView().setVisibility(View.GONE);
                        menuButtons[1].setAlpha(1.0F);
                        menuButtons[2].setAlpha(0.5F);
                        getCurrentWebView().loadUrl(
                                "http://m.sogou.com/web/searchList.jsp?pg=webSearchList&keyword="
                                        + Uri.encode(url));
                    }
                    break;
                default:
                    break;
            }
        } else {
            if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
                if (tabViews[currentTab].getView().getVisibility() == View.GONE) {
                    getCurrentWebView().loadUrl(url);
                } else {
                    toolBar.setVisibility(View.VISIBLE);
                    tabViews[currentTab].getView().setVisibility(View.GONE);
                    menuButtons[1].setAlpha(1.0F);
                    menuButtons[2].setAlpha(0.5F);
                    getCurrentWebView().loadUrl(url);
                    onHomePage = false;
                }
            } else {
                if (tabViews[currentTab].getView().getVisibility() == View.GONE) {
                    getCurrentWebView().loadUrl("http://" + url);
                } else {
                    toolBar.setVisibility(View.VISIBLE);
                    tabViews[currentTab].getView().setVisibility(View.GONE);
                    menuButtons[1].setAlpha(1.0F);
                    menuButtons[2].setAlpha(0.5F);
                    getCurrentWebView().loadUrl("http://" + url);
                    onHomePage = false;
                }
            }
        }
    }
    
    /**
     * Shows a note that a picture was saved, 100 dp above the bottom of the window, with a button
     * that hands url to OpenSavedPictureListener. A handler dismisses the popup through
     * DismissPopupRunnable 5000 ms later unless it was closed first.
     */
    final void showSavePicturePopup(String url){
        // rootLayout is looked up again here, so the popup's anchor is the current root view.
        rootLayout = (RelativeLayout) findViewById(R.id.RM);
        View view =getLayoutInflater().inflate(
                R.layout.popup_result_file, null, false);
        Button openfile = (Button)view.findViewById(R.id.open_file);
        TextView text = (TextView)view.findViewById(R.id.result_save_img);
        
        openfile.setText(resources.getString(R.string.goto_view));
        text.setText(resources.getString(R.string.save_pic_tips));
        openfile.setOnClickListener(new OpenSavedPictureListener(this,url));
        PopupWindow saveFileResultPopup = new PopupWindow(view,ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,true);
        
        // A background drawable is set so that outside touches and Back can close the popup.
        saveFileResultPopup.setBackgroundDrawable(new BitmapDrawable());
        saveFileResultPopup.setOutsideTouchable(true);
        saveFileResultPopup.setFocusable(true);
        saveFileResultPopup.setAnimationStyle(R.style.BuildPageAnim);
        saveFileResultPopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, dpToPx(100));
        new Handler().postDelayed(new DismissPopupRunnable(this,saveFileResultPopup), 5000);
    }
    
    /**
     * Startup order is fixed. Preferences and flags come first, then services and resources, then
     * the wake lock, views and handlers, then the first tab and its settings, toolbar, theme,
     * search bar and font. After that come the Homepage controllers, the launch URI, crash
     * recovery, the stats timer, and finally the tab page picker and main menu. Each step uses
     * fields set by an earlier one.
     */
    private void initActivity() {
        loadPreferences();
      
        // The "isfirst" preference is written false at once, while the static firstRun keeps true
        // for the rest of this launch.
        if(firstRun){
            SharedPreferences.Editor firstRunEditor = getSharedPreferences("isfirst",MODE_PRIVATE).edit();
            firstRunEditor.putBoolean("isfirst", false);
            firstRunEditor.commit();
        }
      
        initServices();
      
        // The extras bundle is used directly, so the launching intent must carry one.
        rebooted = getIntent().getExtras().getBoolean("REBOOT");
      
        // The keyboard stays hidden when the screen opens, even though the address field exists.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
      
        PowerManager manager = (PowerManager) getSystemService(POWER_SERVICE);
      
        downloadAdapter = new DownloadTaskAdapter(this, downloadTasks);
        recordAdapter = new DownloadHistoryAdapter(this, viewRecords);
      
        wakeLock = manager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "video_play");
        // Not reference counted, so the acquire below and the one in onResume do not stack, and a
        // single release drops the lock.
        wakeLock.setReferenceCounted(false);
        wakeLock.acquire();
        
        findViews();
      
        initUiHandler();
      
        // Default download folder: VieDownload under the external storage root, used when
        // "download_path" is not set.
        defaultDownloadPath = new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().toString())).append("/VieDownload").toString();
        displayMetrics = new DisplayMetrics();
      
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        
        initStopLoadingHandler();
      
        // Every slot starts at page id 0, so any tab created later begins on its first page.
        for (int index = 0; index < 15; ++index) {
            tabIds[index] = 0;
        }
        // Moves the tab count button up from 45 dp below into place. Callers set the 300 ms
        // duration before each start.
        slideAnimation = new TranslateAnimation(0.0f,0.0f,dpToPx(45.0f),0.0f);
        
        // The first tab's web view is created here and gets id 0, matching tabIds[0].
        CustomWebView webView = new CustomWebView(this);
        addTabView(0, webView);
        webView.setId(0);
        webView.setParent(tabPagers[currentTab]);
        tabCountButton.setText(tabCount + "");

        configureWebSettings(webView);
        configureWebView(webView);
        // initToolbar must run before applyTheme, because applyTheme loops over menuButtons.
        initToolbar();
        applyTheme();
        initSearchBar();
        applyFontSize(webView);

        // 图标数据库目录
        WebIconDatabase.getInstance().open(ensureDirectory(new StringBuilder(String.valueOf(getCacheDir().getAbsolutePath())).append("/icons/").toString()));

        // tabViews is allocated only after initSearchBar and applyFontSize, so those earlier steps
        // must not use it.
        tabViews = new Homepage[15];
        tabViews[0] = new Homepage(this,this);
        webView.addView(tabViews[0].getView(), matchParentParams);
        
        // A "systemuri" extra of "about:blank" is used only to report whether this app is now the
        // default browser. JavaScript URLs are ignored, and any other URI is opened like a search
        // result.
        if (getIntent().getExtras().getString("systemuri") != null) {
            String systemUri = getIntent().getExtras().getString("systemuri");
            if (systemUri.equals("about:blank")) {
                if (isDefaultBrowser()) {
                    toaster.showToast(resources.getString(R.string.default_app_set_sucessed));
                } else {
                    toaster.showToast(resources.getString(R.string.default_app_set_failed));
                }
            } else if (!URLUtil.isJavaScriptUrl(systemUri)) {
                if (slidable) {
                    loadInNewTab(systemUri, 1);
                } else {
                    tabViews[0].getView().setVisibility(View.GONE);
                    toolBar.setVisibility(View.VISIBLE);
                    webView.loadUrl(systemUri);
                    menuButtons[1].setAlpha(1.0F);
                    menuButtons[2].setAlpha(0.5F);
                }
            }
        }
        // The recover prompt appears only when the "crash" flag is set, and showCrashRecoverDialog
        // clears that flag.
        if (getSharedPreferences("crash", MODE_PRIVATE).getBoolean("crash",false)) {
            showCrashRecoverDialog();
        }
        
        // A permit-all thread policy stops StrictMode from flagging disk or network work on this
        // thread.
        StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(threadPolicy);
        timer = new Timer();
        // StatsReportTask runs on the Timer's own thread, starting at once and repeating every
        // 1000 ms. finish and onDestroy cancel the timer.
        timerTask = new StatsReportTask(this);
        timer.schedule(timerTask, 0, 1 * 1000);
        
        // ToolbarVisibilityListener runs after every layout pass of the root view.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ToolbarVisibilityListener(this));
        initBuildPage();
        initMenu();
    }

    /**
     * Creates helper objects and the shared resources field. Everything that calls
     * resources.getString, the database or toaster must run after this method.
     */
    private void initServices() {
        scaleMatrix = new Matrix();
        flowInfoStore = new FlowInfoStore(this);
        appId = new AppUidResolver(this).getAppUid();
        database = new BrowserDatabase(this);
        toaster = new ToastLogger(this);

        dayKeyFormatter = new DayKeyFormatter(this);
        networkChecker = new NetworkChecker(this);
        crashPrefs = getSharedPreferences("crash", MODE_PRIVATE);
        crashPrefsEditor = crashPrefs.edit();

        // resources is assigned here, before any view code that looks up strings or colours.
        resources = getResources();
        inputMethod = (InputMethodManager) getApplicationContext()
                .getSystemService(INPUT_METHOD_SERVICE);
    }

    /**
     * Looks up the fixed views of activity_main, so it must run after setContentView. Layer type
     * NONE is set on the root, web frame and search bar.
     */
    private void findViews() {
        webFrame = (FrameLayout) findViewById(R.id.webframe);
        mainLayout = (RelativeLayout) findViewById(R.id.mylayout);
        toolBar = (LinearLayout) findViewById(R.id.tool_bar);
        progressBar = (ProgressBar) findViewById(R.id.pb);

        videoFrame = (FrameLayout) findViewById(R.id.html5_layot);
        urlInput = (EditText) findViewById(R.id.e1);
        rootLayout = (RelativeLayout) findViewById(R.id.RM);
        webIcon = (ImageView) findViewById(R.id.webicon);
        forwardButton = (Button) findViewById(R.id.web_forward);
        searchButton = (Button) findViewById(R.id.search_button);
        toolButton = (Button) findViewById(R.id.tool);
        searchEngineButton = (Button) findViewById(R.id.search_engine);
        editList = (ListView) findViewById(R.id.edit_list);
        clearInputHistoryButton = (Button) findViewById(R.id.clear_inputhistory);
        editLayout = (RelativeLayout) findViewById(R.id.edit_activity);
        editDictionary = (RelativeLayout) findViewById(R.id.edit_dictionary);
        tabCountButton = (Button) findViewById(R.id.xinjian);
        searchBar = (RelativeLayout) findViewById(R.id.toolbar_main);

        rootLayout.setLayerType(View.LAYER_TYPE_NONE, null);
        webFrame.setLayerType(View.LAYER_TYPE_NONE, null);
        searchBar.setLayerType(View.LAYER_TYPE_NONE, null);

        editBar = (LinearLayout) findViewById(R.id.web_edittext_bar);
        speakButton = (Button) findViewById(R.id.web_edittext_speaker);
        lastPointButton = (Button) findViewById(R.id.web_edittext_last_point);
        nextPointButton = (Button) findViewById(R.id.web_edittext_next_point);
    }

    /**
     * Releases the wake lock, then saves every unfinished download, meaning one whose downloaded
     * count differs from its total size. The saved row is keyed by URL: it is updated when one
     * exists and inserted otherwise. Sizes are stored as decimal strings, so 1048576 total and
     * 524288 done become "1048576" and "524288". Null entries and finished tasks are skipped.
     */
    private void releaseResources() {
        wakeLock.release();

        for (int i = 0, l = downloadTasks.size(); i < l; i++) {
            DownloadTask currentTask = downloadTasks.get(i);
            if (currentTask == null) {
                continue;
            }
            if (currentTask.getDownloaded() != currentTask.getTotalSize()) {
                database.open();
                Cursor cursor = database.querySaveTask(currentTask.getUrlText());
                if (cursor.moveToFirst()) {
                    database.updateSaveTask(currentTask.getFileName(),
                            currentTask.getSavePath(),
                            currentTask.getUrlText(),
                            new StringBuilder(String.valueOf(currentTask.getTotalSize())).toString(),
                            new StringBuilder(String.valueOf(currentTask.getDownloaded())).toString());
                } else {
                    database.insertSaveTask(currentTask.getFileName(),
                            currentTask.getSavePath(),
                            currentTask.getUrlText(),
                            new StringBuilder(String.valueOf(currentTask.getTotalSize())).toString(),
                            new StringBuilder(String.valueOf(currentTask.getDownloaded())).toString());
                }
                cursor.close();
                database.close();
            }
        }
    }

    private boolean isDefaultBrowser() {
        PackageManager manager = getPackageManager();
        Intent viewIntent = new Intent(Intent.ACTION_VIEW);
        viewIntent.setData(Uri.parse("about:blank"));
        // Asks the package manager which activity would handle a VIEW intent for about:blank by
        // default. The result is true when that activity belongs to this package.
        ResolveInfo resolveInfo = manager.resolveActivity(viewIntent, PackageManager.MATCH_DEFAULT_ONLY);
        return getPackageName().equals(resolveInfo.activityInfo.packageName);
    }
    
    /**
     * Wires the address bar and its helper row. The seven fragment buttons get their labels from
     * urlFragments and share UrlEditClickListener. Typing, touching and submitting go to their own
     * listener classes. The engine icon follows the "engine" preference, and the speak and cursor
     * buttons share WebEditClickListener.
     */
    private void initSearchBar() {
        editTextHelper = new InputHistoryAdapter(this, urlInput);
        searchKeyButtons = new Button[7];

        searchKeyButtons[0] = (Button) findViewById(R.id.www);
        searchKeyButtons[1] = (Button) findViewById(R.id.com);
        searchKeyButtons[2] = (Button) findViewById(R.id.cn);
        searchKeyButtons[3] = (Button) findViewById(R.id.divider);
        searchKeyButtons[4] = (Button) findViewById(R.id.edit_point);
        searchKeyButtons[5] = (Button) findViewById(R.id.edit_last);
        searchKeyButtons[6] = (Button) findViewById(R.id.edit_next);
        int searchKeyCount = searchKeyButtons.length;
        // Labels are taken by position, so button i must match urlFragments[i].
        for (int index = 0; index < searchKeyCount; index++) {
            searchKeyButtons[index].setText(urlFragments[index]);
        }

        urlInput.setHint(resources.getString(R.string.web_edit_hint));
        urlInput.setOnEditorActionListener(new SearchSubmitListener(this));
        clearEditButton = (Button) findViewById(R.id.edit_clean);
        clearEditButton.setBackgroundResource(R.drawable.input_item_clean_bg);
        clearEditButton.setOnClickListener(new ClearTextClickListener(this));
        urlInput.addTextChangedListener(new UrlTextWatcher(this));
        urlInput.setOnTouchListener(new UrlBarTouchListener(this));
        searchKeyListener = new UrlEditClickListener(this);
        for (int index = 0, l = searchKeyButtons.length; index < l; index++) {
            searchKeyButtons[index].setOnClickListener(searchKeyListener);
        }
        // The field is filled with the page URL only if the edit layout is already visible at
        // startup.
        if (editLayout.getVisibility() == View.VISIBLE) {
            urlInput.setText(getCurrentWebView().getUrl());
        }
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // KeyboardLayoutListener runs after every layout pass of the input history list.
        editList.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this));
        clearInputHistoryButton.setText(resources.getString(R.string.clear_input_history));
        clearInputHistoryButton.setOnClickListener(new ClearInputHistoryClickListener(this));
        // Only engine values 0 to 4 set an icon; other values leave the layout default.
        switch (getSharedPreferences("engine", MODE_PRIVATE).getInt(
                "engine", 0)) {
            case 0:
                searchEngineButton
                        .setBackgroundResource(R.drawable.baidu_bg);
                break;
            case 1:
                searchEngineButton
                        .setBackgroundResource(R.drawable.biying_bg);
                break;
            case 2:
                searchEngineButton
                        .setBackgroundResource(R.drawable.haosou_bg);
                break;
            case 3:
                searchEngineButton
                        .setBackgroundResource(R.drawable.shenma_bg);
                break;
            case 4:
                searchEngineButton
                        .setBackgroundResource(R.drawable.sougou_bg);
                break;
            default:
                break;
        }
        searchEngineButton.setOnClickListener(new SearchEngineButtonClickListener(this));
        searchButton.setOnClickListener(new SearchButtonClickListener(this));
        voiceHelper = new VoiceDialogHelper(this);
        editClickListener = new WebEditClickListener(this);
        speakButton.setText(resources.getString(R.string.speak_input));
        lastPointButton.setText(resources.getString(R.string.web_edittext_lastpoint));
        nextPointButton.setText(resources.getString(R.string.web_edittext_nextpoint));
        speakButton.setOnClickListener(editClickListener);
        lastPointButton.setOnClickListener(editClickListener);
        nextPointButton.setOnClickListener(editClickListener);
    }
    
    /**
     * Hides the keyboard and the editing layout, then takes the trimmed input. When
     * "save_input_record" is on (the default) and the text is new and non-empty, it is added to
     * input history and the suggestion adapter reloads. The text is then loaded into the visible
     * page using the same address-or-query rule as searchInNewPage.
     */
    final void submitSearch() {
        CustomWebView webView = getCurrentWebView();
        // toggleSoftInput with HIDE_NOT_ALWAYS closes a keyboard that was opened implicitly.
        inputMethod.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        editLayout.setVisibility(View.GONE);
        searchEngineButton.setVisibility(View.GONE);
        toolButton.setVisibility(View.VISIBLE);
        searchButton.setVisibility(View.GONE);
        webIcon.setVisibility(View.GONE);
        mainLayout.setVisibility(View.VISIBLE);
        searchText = urlInput.getText().toString().trim();
        // A query is added to input history only once: queryInputHistory(-1, text) finds an
        // existing row first.
        if (getSharedPreferences("settings", MODE_PRIVATE).getBoolean("save_input_record", true)
                && !searchText.equals("") && searchText != null) {
            database.open();
            Cursor cursor = database.queryInputHistory(-1L, searchText);
            if (!cursor.moveToFirst()) {
                database.insertInputHistory(searchText);
            }
            cursor.close();
            database.close();
            editTextHelper.reload();
        }

        if (!URLUtil.isHttpUrl(searchText) && !URLUtil.isHttpsUrl(searchText) && !searchText.contains("www.") && !searchText.contains(".com")
                && !searchText.contains(".cn")) {
            switch (getSharedPreferences("engine", MODE_PRIVATE).getInt("engine", 0)) {
                case 0:
                    webView.loadUrl("https://m.baidu.com/s?word="
                            + Uri.encode(searchText));
                    break;
                case 1:
                    webView.loadUrl("http://cn.bing.com/search?q="
                            + Uri.encode(searchText));
                    break;
                case 2:
                    webView.loadUrl("http://m.so.com/s?q=" + Uri.encode(searchText));
                    break;
                case 3:
                    webView.loadUrl("http://m.sm.cn/s?q=" + Uri.encode(searchText));
                    break;
                case 4:
                    webView.loadUrl("http://m.sogou.com/web/searchList.jsp?pg=webSearchList&keyword="
                            + Uri.encode(searchText));
                    break;
                default:
                    break;
            }
        } else if (URLUtil.isHttpUrl(searchText) || URLUtil.isHttpsUrl(searchText)) {
            // Text that already has an http or https scheme is loaded exactly as typed.
            webView.loadUrl(searchText);
        } else {
            webView.loadUrl("http://" + searchText);
        }

    }
    
    /**
     * Collects the six toolbar buttons and gives each the shared press-effect and click listeners.
     * Back and forward start dimmed to 0.5 because the first tab opens on its Homepage page.
     */
    private void initToolbar() {
        menuButtons = new Button[6];
        menuButtons[0] = (Button) findViewById(R.id.main_menu);
        menuButtons[1] = (Button) findViewById(R.id.web_back);
        menuButtons[2] = (Button) findViewById(R.id.web_forward);
        menuButtons[3] = (Button) findViewById(R.id.return_homepage);
        menuButtons[4] = (Button) findViewById(R.id.reload_web);
        // The reload button draws with a software layer, unlike the other toolbar views, which use
        // no layer.
        menuButtons[4].setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        menuButtons[5] = (Button) findViewById(R.id.xinjian);
        
        // pressView is a 50 dp square at 30% opacity, built here for use by the press-effect
        // listener.
        pressView = new TextView(this);
        pressView
                .setBackgroundResource(R.drawable.press_view_bg);
        pressView.setAlpha(0.3F);
        pressView.setLayoutParams(new RelativeLayout.LayoutParams(
                dpToPx(50), dpToPx(50)));
        pressEffectListener = new PressEffectTouchListener(this);
        for (int index = 0, l = menuButtons.length; index < l; index++) {
            menuButtons[index].setOnTouchListener(pressEffectListener);
        }
        menuButtons[1].setAlpha(0.5F);
        menuButtons[2].setAlpha(0.5F);
        toolbarClickListener = new ToolbarClickListener(this);
        for (int index = 0, l = menuButtons.length; index < l; index++) {
            menuButtons[index].setOnClickListener(toolbarClickListener);
        }
    }

    /**
     * Builds the tab picker popup once. showBuildPage refreshes its colours and list each time
     * before showing it. The new-page, close-others and close-all buttons share
     * BuildPageClickListener.
     */
    private void initBuildPage() {
        buildPageView = getLayoutInflater().inflate(
                R.layout.build_newpage, null, false);
        buildPageLayout = (LinearLayout) buildPageView
                .findViewById(R.id.build_page_layout);
        buildPageList = (SlideGridView) buildPageView
                .findViewById(R.id.build_page_list);
        buildPageButton = (Button) buildPageView
                .findViewById(R.id.build_page);
        closeAllButton = (Button) buildPageView
                .findViewById(R.id.remove_all_windows);
        closeOthersButton = (Button) buildPageView
                .findViewById(R.id.remove_other_windows);

        buildPageButton.setBackgroundResource(R.drawable.build_page);
        closeAllButton.setText(resources.getString(R.string.close_all));
        closeOthersButton.setText(resources.getString(R.string.close_others));
        closeOthersButton.setTextColor(nightMode ? resources
                .getColor(R.color.night_text_color) : Color.BLACK);
        closeAllButton.setTextColor(nightMode ? resources
                .getColor(R.color.night_text_color) : Color.BLACK);
        
        buildPageListener = new BuildPageClickListener(this);
        buildPageButton.setOnClickListener(buildPageListener);
        closeOthersButton.setOnClickListener(buildPageListener);
        closeAllButton.setOnClickListener(buildPageListener);
        
        // The focusable popup, transparent background and outside-touchable flag together let an
        // outside touch close the picker.
        buildPagePopup = new PopupWindow(buildPageView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        buildPagePopup.setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        buildPagePopup.setOutsideTouchable(true);
        buildPagePopup.setAnimationStyle(R.style.BuildPageAnim);
    }
    
    /**
     * Lists the title of each tab's current page, starting from tab 0 and stopping at the first
     * tab whose page cannot be found. The grid is count*125 dp wide, or 125 dp when the list is
     * empty, so three tabs give 375 dp in 115 dp columns with 10 spacing. Swipe removal is handled
     * by TabRemoveListener, and the popup appears at the bottom of the window.
     */
    final void showBuildPage() {
        if (nightMode) {
            buildPageLayout
                    .setBackgroundResource(R.drawable.show_buildpage_night);
            closeOthersButton.setTextColor(resources
                    .getColor(R.color.night_text_color));
            closeAllButton.setTextColor(resources
                    .getColor(R.color.night_text_color));
        } else {
            buildPageLayout.setBackgroundColor(Color.WHITE);
            closeOthersButton.setTextColor(Color.BLACK);
            closeAllButton.setTextColor(Color.BLACK);
        }
        // pageTitles is cleared first because it also collects titles in newTab; otherwise the
        // list would grow on every opening.
        pageTitles.clear();
        for (int index = 0; (index < tabCount)
                && ((CustomWebView) tabPagers[index]
                        .findViewById(tabIds[index]) != null); index++) {
            pageTitles.add(((CustomWebView) tabPagers[index]
                    .findViewById(tabIds[index])).getTitle());
        }

        buildPageAdapter = new PageListAdapter(this,this, pageTitles,nightMode);
        buildPageWidth = dpToPx((buildPageAdapter.getCount() == 0 ? 1
                : buildPageAdapter
                                .getCount()) * 125);
        buildPageList.setAdapter(buildPageAdapter);
        buildPageList.setColumnWidth(dpToPx(115));
        buildPageList.setHorizontalSpacing(10);
        // One column per tab keeps every tab on a single scrollable row.
        buildPageList.setNumColumns(buildPageAdapter.getCount());
        buildPageList.setCacheColorHint(0);
        buildPageList.setSelector(new ColorDrawable(Color.TRANSPARENT));
        buildPageList.init(this, 200);
        buildPageList.setRemoveListener(new TabRemoveListener(this));
        LinearLayout.LayoutParams buildParams = new LinearLayout.LayoutParams(
                buildPageWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        buildPageList.setLayoutParams(buildParams);
        buildPagePopup.showAtLocation(searchBar, Gravity.BOTTOM, 0, 0);
    }
    
    /**
     * Warns about the current page unless currentUrl equals ignoredUrl. The page is stopped and
     * paused before the prompt appears. The prompt cannot be closed by Back or by touching
     * outside; only its two buttons close it. DialogDismissResetListener handles the ignore
     * button.
     */
    final void showSecurityWarning() {
        if (!currentUrl.equals(ignoredUrl)) {
            
            CustomWebView webView = getCurrentWebView();
            webView.stopLoading();
            webView.onPause();
            View requestView = getLayoutInflater().inflate(
                    R.layout.pop_show_location, null, false);
            RelativeLayout relativeLayout = (RelativeLayout) requestView
                    .findViewById(R.id.located_title_layout);
            Button ok = (Button) requestView.findViewById(R.id.located_yes);
            Button cancel = (Button) requestView.findViewById(R.id.located_no);
            TextView titleMessage = (TextView) requestView
                    .findViewById(R.id.located_messege);
            TextView title = (TextView) requestView
                    .findViewById(R.id.located_title);
            TextView titleIcon = (TextView) requestView
                    .findViewById(R.id.located_title_icon);
            
            title.setText(resources.getString(R.string.web_security_danger));
            titleIcon.setBackgroundResource(R.drawable.alert_icon);
            
            relativeLayout.setBackgroundResource(nightMode ? R.drawable.toolbar_night
                            : ScreenUtils.themeBackgrounds[getSharedPreferences(
                                    "theme", MODE_PRIVATE).getInt("theme", 0)]);
            ok.setText(resources.getString(R.string.confirm));
            cancel.setText(resources.getString(R.string.web_security_ignore));
            ok.setBackgroundResource(nightMode ? R.drawable.confirm_btn_style_night
                            : R.drawable.confirm_btn_day_style);
            cancel.setBackgroundResource(R.drawable.cancle_btn_style);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            final AlertDialog dialog = builder.create();
            dialog.setView(requestView, 0, 0, 0, 0);
            dialog.setCanceledOnTouchOutside(false);
            ok.setOnClickListener(new DialogDismissListener(this,dialog));

            cancel.setOnClickListener(new DialogDismissResetListener(this,dialog));

            titleMessage.setText(resources.getString(R.string.web_security_danger_tips));
            dialog.show();

            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = dpToPx(280);
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(lp);
        }
    }
        
    /**
     * uiHandler passes its messages to DownloadTaskHandler.
     */
    private void initUiHandler() {
        uiHandler = new Handler(new DownloadTaskHandler(this));
    }
    
    /**
     * stopLoadingHandler passes its messages to StopLoadingHandler.
     */
    private void initStopLoadingHandler() {
        stopLoadingHandler = new Handler(new StopLoadingHandler(this));
    }
    
    /**
     * Only input history and page history are cleared; bookmarks and saved downloads are left
     * alone.
     */
    final void clearBrowsingData() {
        database.open();
        database.clearInputHistories();
        database.clearHistories();
        database.close();
    }

    /**
     * Calls super.finish first, then saves unfinished downloads, stops and purges the timer, and
     * closes the voice dialog. onDestroy later runs releaseResources and cancels the timer again.
     */
    @Override
    public void finish() {
        super.finish();
        releaseResources();
        timer.cancel();
        timer.purge();
        voiceHelper.dismissDialog();
    }

    /**
     * Builds the tool grid on every call from the eight parallel tool entries and shows it below
     * the toolbar. The grid is 8*75 = 600 dp wide, in 65 dp columns with 10 spacing.
     * MenuItemClickListener keeps the page that was visible when the grid opened. In day mode with
     * picture background 8, the panel is transparent.
     */
    public void mytool(View view) {
        CustomWebView webView = getCurrentWebView();
        // toolItems is a field, so it is cleared first to keep exactly eight entries.
        toolItems.clear();
        for (int index = 0, l = toolIcons.length; index < l; index++) {
            Map map = new HashMap();
            map.put("tool_bg", toolIcons[index]);
            map.put("tool_name", toolNames[index]);
            toolItems.add(map);
        }
        toolAdapter = new ToolAdapter(this,this,toolItems);
        
        View toolView = getLayoutInflater().inflate(R.layout.popuptool, null,
                false);
        
        toolPopup = new PopupWindow(toolView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        
        toolPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        toolPopup.setOutsideTouchable(true);
        toolPopup.setFocusable(true);
        
        toolGrid = (GridView) toolView.findViewById(R.id.tool_list);
        toolTitle = (TextView) toolView.findViewById(R.id.tool_title);
        toolTitle.setText(resources.getString(R.string.tool_title));
    
        
        int popupWidth = dpToPx(toolItems.size() * 75);
        toolGrid.setAdapter(toolAdapter);
        toolGrid.setCacheColorHint(0);
        toolGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        toolGrid.setHorizontalSpacing(10);
        toolGrid.setColumnWidth(dpToPx(65));
        toolGrid.setNumColumns(toolItems.size());
        
        LinearLayout.LayoutParams toolGridParams = new LinearLayout.LayoutParams(
                popupWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        toolGrid.setLayoutParams(toolGridParams);
        toolGrid.setOnItemClickListener(new MenuItemClickListener(this,webView));
        if (nightMode) {
            toolTitle.setTextColor(resources.getColor(R.color.night_text_color));
            toolView.setBackgroundColor(Color.parseColor("#363636"));
        } else {
            toolTitle.setTextColor(Color.BLACK);
            if(webBackground == 8){
                toolView.setBackgroundColor(Color.TRANSPARENT);
            }else{
                toolView.setBackgroundColor(Color.WHITE);
            }
        }
        
        toolPopup.setAnimationStyle(R.style.ToolListStyle);
        toolPopup.showAsDropDown(toolBar);
        
    }
    
    /**
     * Handles results from other screens by request code. 1 delivers a file-chooser pick, 2 opens
     * a returned address, and 4 reapplies the theme. 5 rereads settings and may rebuild all tabs,
     * 6 searches returned text, 7 refreshes the weather city, 8 refreshes links, and 9 applies a
     * new page background.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // A result with no pending chooser callback is ignored.
            case 1:
                if (fileChooserCallback == null) {
                    break;
                }
                cameraUri = null;
                if (data == null || data.getData() == null || resultCode != Activity.RESULT_OK) {
                    cameraUri = null;
                } else {
                    // Media content URIs for images, audio and video are turned into file URIs
                    // through filePathResolver, with kind 0, 1 or 2. Other URIs are passed on
                    // unchanged.
                    if (data.getData().toString().contains("content://media/external/images") && filePathResolver.getFileName().equals("")) {
                        cameraUri = Uri.fromFile(new File(filePathResolver.resolvePath(data.getData(), EvieBrowser.this, 0)));
                    } else if (data.getData().toString().contains("content://media/external/audio") && filePathResolver.getFileName().equals("")) {
                        cameraUri = Uri.fromFile(new File(filePathResolver.resolvePath(data.getData(), EvieBrowser.this, 1)));
                    } else if (data.getData().toString().contains("content://media/external/video") && filePathResolver.getFileName().equals("")) {
                        cameraUri = Uri.fromFile(new File(filePathResolver.resolvePath(data.getData(), EvieBrowser.this, 2)));
                    } else {
                        cameraUri = data.getData();
                    }
                }
                // An OK result without returned data falls back to the file at
                // filePathResolver.getPath(). If that file exists, it is used and announced to the
                // media scanner.
                if (cameraUri == null && (data == null || data.getData() == null) && resultCode == Activity.RESULT_OK) {
                    File cameraFile = new File(filePathResolver.getPath());
                    if (cameraFile.exists()) {
                        cameraUri = Uri.fromFile(cameraFile);
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, cameraUri));
                    }
                }
                // A value is delivered every time, null on cancel, and the callback is then
                // cleared so the next chooser can install its own.
                fileChooserCallback.onReceiveValue(cameraUri);
                fileChooserCallback = null;
                break;
            case 2: 
            {
                // A result code of 2 opens the returned "Web" address in the current tab, as a new
                // pager page when slidable is on.
                if (data != null && resultCode == 2) {
                    String webUrl = data.getExtras().getString("Web");
                    if (slidable) {
                        searchInNewPage(webUrl);
                    } else {
                        loadSearchInTab(webUrl);
                    }
                    break;
                }
                // A result code of 3 opens the address in a new tab, but only while fewer than
                // fifteen tabs are open.
                if (data != null && resultCode == 3) {
                    String webUrl = data.getExtras().getString("Web");
                    if (tabCount < 15) {
                        newTab(webUrl.toString());
                    } else {
                        toaster.showToast(resources.getString(R.string.page_limit));
                    }
                }
                break;
            }
            case 4: 
            {
                // The theme is reapplied only in day mode. Toolbar icons, background and tool
                // icon, and every tab's Homepage background, follow the stored theme index.
                if (!nightMode) {
                    int background = ScreenUtils.themeBackgrounds[getSharedPreferences("theme", MODE_PRIVATE).getInt("theme", 0)];
                    if (getSharedPreferences("theme", MODE_PRIVATE).getInt("theme", 0) == 12) {
                        for (int index = 0, l = menuButtons.length; index < l; index++) {
                            menuButtons[index].setBackgroundResource(classicIcons[index]);
                        }
                    } else {
                        for (int index = 0, l = menuButtons.length; index < l; index++) {
                            menuButtons[index].setBackgroundResource(dayIcons[index]);
                        }
                    }
                    toolBar.setBackgroundResource(background);
                    toolButton.setBackgroundResource(themeToolIcons[getSharedPreferences(
                                    "theme", MODE_PRIVATE).getInt("theme", 0)]);
                    for (int index = 0; (index < tabCount); index++) {
                        tabViews[index].setBackground(background);
                    }
                    // Choosing a theme turns off the picture background: webbg is reset to 0 and
                    // saved, and the root goes white.
                    if (webBackground == 8) {
                        webBackground = 0;
                        getSharedPreferences("webbg", MODE_PRIVATE).edit().putInt("webbg", webBackground).commit();
                        rootLayout.setBackgroundColor(Color.WHITE);
                    }
                    if(getSharedPreferences("theme", MODE_PRIVATE).getInt("theme", 0)==13){
                        ThemeBackground.applyThemeBackground(this,rootLayout);
                        for (int index = 0; (index < tabCount); index++) {
                            tabViews[index].applyTheme(false);
                        }
                    }else{
                        rootLayout.setBackgroundColor(Color.WHITE);
                    }
                }
                break;
            }
            case 5: 
            {
                // Settings are reread into the static flags. If slidable changed, every tab is
                // thrown away and one fresh Homepage tab is opened, with its pager scrolling set
                // to match the new mode.
                blockAd = getSharedPreferences("settings", MODE_PRIVATE).getBoolean("blockAD", true);
                slidable = getSharedPreferences("settings", MODE_PRIVATE).getBoolean("slidable", true);
                toolbarVisible = getSharedPreferences("settings", MODE_PRIVATE).getBoolean("visibled_toolbar", false);
                setFullscreen(getSharedPreferences("settings", MODE_PRIVATE).getBoolean("fullscreen", false));
                voiceInput = getSharedPreferences("settings", MODE_PRIVATE).getBoolean("voice_input", true);
                if (!slidable && wasSlidable) {
                    tabPagers[currentTab].setVisibility(View.GONE);
                    webFrame.removeAllViews();
                    for (int index = 0; index < tabCount; index++) {
                        tabIds[index] = 0;
                        tabAdapters[index] = null;
                    }
                    // tabCount is set to 0 so that newTab's increment puts the fresh tab at index
                    // 0. With four tabs open, for example, all four pagers go and newTab leaves
                    // tabCount at 1 and currentTab at 0.
                    tabCount = 0;
                    newTab("");
                    
                    tabPagers[currentTab].setScrollEnabled(false);
                    tabPagers[currentTab].setInterceptTouchEvent(false);
                } else if (!wasSlidable && slidable) {
                    // The switch to slidable mode repeats the same rebuild, but enables scrolling
                    // and touch interception afterwards.
                    tabPagers[currentTab].setVisibility(View.GONE);
                    webFrame.removeAllViews();
                    for (int index = 0; index < tabCount; index++) {
                        tabIds[index] = 0;
                        tabAdapters[index] = null;
                    }
                    tabCount = 0;
                    newTab("");
                    tabPagers[currentTab].setScrollEnabled(true);
                    tabPagers[currentTab].setInterceptTouchEvent(true);
                }
                break;
            }
            case 6:
            {
                // Only result code 6 with data counts; the "result" text is then searched like
                // typed input.
                if (data == null || resultCode != 6) {
                    break;
                }
                String searchText = data.getExtras().getString("result");
                if (slidable) {
                    searchInNewPage(searchText);
                } else {
                    loadSearchInTab(searchText);
                }
                
                break;
            }
            case 7: 
            {
                // Every open tab's Homepage gets the city saved under "weather_info".
                String city = getSharedPreferences("weather_info", MODE_PRIVATE).getString("city", "");
                for (int index = 0; index < tabCount; index++) {
                    tabViews[index].queryWeather(city);
                }
                break;
            }
            // Only the visible tab's Homepage refreshes its links.
            case 8:
                tabViews[currentTab].refreshLinks();
                break;
            case 9:
            {
                // Picture background 8 loads the stored file, or sky_day when the path is empty or
                // missing, and in day mode clears the bars. Any other value turns the root white,
                // restores theme bars in day mode, and lets ThemeBackground redraw the root.
                webBackground = getSharedPreferences("webbg", MODE_PRIVATE).getInt("webbg", 0);
                if (webBackground == 8) {
                    String webbgPath = getSharedPreferences("webbg", MODE_PRIVATE).getString("webbg_path", "");
                    Bitmap bgbitmap = null;
                    if (webbgPath.equals("")) {
                        bgbitmap = BitmapFactory.decodeResource(resources,R.drawable.sky_day);
                    } else {
                        if (new File(webbgPath).exists()) {
                            bgbitmap = BitmapFactory.decodeFile(webbgPath);
                        } else {
                            bgbitmap = BitmapFactory.decodeResource(resources,R.drawable.sky_day);
                        }
                    }
                    BitmapDrawable drawable = new BitmapDrawable(bgbitmap);
                    rootLayout.setBackgroundDrawable(drawable);
                    if (!nightMode) {
                        for (int index = 0; (index < tabCount); index++) {
                            tabViews[index].applyTheme(false);
                        }
                        toolBar.setBackgroundColor(Color.TRANSPARENT);
                        searchBar.setBackgroundColor(Color.TRANSPARENT);
                        toolButton.setBackgroundResource(themeToolIcons[0]);
                    }
                } else {
                    rootLayout.setBackgroundColor(Color.WHITE);
                    if (!nightMode) {
                        for (int index = 0; (index < tabCount); index++) {
                            tabViews[index].applyTheme(false);
                        }
                        toolBar.setBackgroundResource(ScreenUtils.themeBackgrounds[getSharedPreferences(
                                "theme", MODE_PRIVATE).getInt("theme", 0)]);
                        searchBar.setBackgroundColor(Color.TRANSPARENT);
                        toolButton.setBackgroundResource(themeToolIcons[getSharedPreferences("theme", MODE_PRIVATE).getInt("theme", 0)]);
                    }
                    ThemeBackground.applyThemeBackground(this,rootLayout);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Saved state is restored explicitly before super.onCreate. The no-title feature is
        // requested before setContentView, as the platform requires.
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseResources();
        timer.cancel();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Menu opens the main menu and consumes the key. Back walks a fixed order: leave address
        // editing, then go back a page or a step of history, then leave fullscreen, and finally
        // ask to exit.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            showMenu(true);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A hidden mainLayout means the address editor is open; Back closes it and restores
            // the normal bar.
            if (mainLayout.getVisibility() == View.GONE) {
                mainLayout.setVisibility(View.VISIBLE);
                editLayout.setVisibility(View.GONE);
                searchEngineButton.setVisibility(View.GONE);
                webIcon.setVisibility(View.VISIBLE);
                searchButton.setVisibility(View.GONE);
                toolButton.setVisibility(View.VISIBLE);
            } else if (mainLayout.getVisibility() == View.VISIBLE) {
                // In slidable mode each Back moves one pager page left and puts that page's title
                // in the address field.
                if (slidable) {
                    if (tabIds[currentTab] > 0) {
                        tabPagers[currentTab].setScrollEnabled(true);
                        tabPagers[currentTab].setInterceptTouchEvent(true);
                        // Going to id-1 works because each page's id equals its position in the
                        // pager.
                        tabPagers[currentTab].setCurrentItem(tabIds[currentTab] - 1, true);
                        CustomWebView webView = getCurrentWebView();
                        if (webView != null) {
                            urlInput.setText(webView.getTitle() == null ? resources.getString(R.string.no_title) : webView.getTitle());
                        }
                    } else {
                        // On the first page, the first Back only leaves fullscreen; the next one
                        // asks to exit.
                        if (fullscreen) {
                            searchBar.setVisibility(View.VISIBLE);
                            setFullscreen(false);
                            fullscreen = false;
                            return true;
                        }
                        exitWithPrompt();
                    }
                } else {
                    CustomWebView webView = getCurrentWebView();
                    if (webView != null) {
                        // In non-slidable mode Back follows the page's history and updates the
                        // arrow alphas. With no history left, the page is blanked and the Homepage
                        // view shown. Back on the Homepage asks to exit.
                        if (tabViews[currentTab].getView().getVisibility() == View.GONE) {
                            if (webView.canGoBack() == true) {
                                webView.goBack();
                                menuButtons[2].setAlpha(1.0F);
                                if (webView.canGoBack() == true) {
                                    menuButtons[1].setAlpha(1.0F);
                                } else {
                                    menuButtons[1].setAlpha(0.5F);
                                }
                            } else {
                                menuButtons[1].setAlpha(0.5F);
                                menuButtons[2].setAlpha(1.0F);
                                // Loading about:blank empties the page before the Homepage view
                                // covers it, and forward is marked available.
                                webView.loadUrl("about:blank");
                                progressBar.setVisibility(View.GONE);
                                tabViews[currentTab].getView().setVisibility(View.VISIBLE);
                                toolBar.setVisibility(View.GONE);
                            }
                        } else {
                            exitWithPrompt();
                        }
                    }
                }
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Releases the wake lock, which onResume takes again, and pauses the visible page and stops
     * its loading.
     */
    @Override
    protected void onPause() {
        super.onPause();
        wakeLock.release();
        if (getCurrentWebView() != null) {
            CustomWebView webView = getCurrentWebView();
            webView.onResume();
            webView.onPause();
            webView.stopLoading();
        }
    }

    @Override
    protected void onRestart() {
        // Resumes the visible page when the activity comes back from being stopped, undoing the
        // pause from onPause.
        super.onRestart();
        if (getCurrentWebView() != null) {
            getCurrentWebView().onResume();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The lock is not reference counted, so this acquire does not stack with the one in
        // initActivity.
        wakeLock.acquire();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
