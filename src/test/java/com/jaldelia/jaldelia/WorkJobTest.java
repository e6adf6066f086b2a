/*
 * Drives the app's Work tab and its per-app workspace under Robolectric, against the StubServer
 * that setUp starts, and checks what the screens, the shortcut manager, SpUtils and the web page's
 * recorded URLs show. Each test signs in through AppDriver and opens the Work tab with
 * openWorkTab, then finds grid cells by their text with cell and find. The shortcut checks fill
 * the manager with keep until it reaches the app's limit. The media checks answer the picker
 * screens with pick, after pickerReady resets the picker's double-tap clock. PageShadow.urls is
 * static and shared, so it is cleared before each test and between steps whose calls must be
 * counted apart.
 */
package com.jaldelia.jaldelia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldelia.jaldelia.mvp.view.Interface.main.FragmentActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.web.WebClass;
import com.jaldelia.jaldelia.mvp.view.Interface.work.WorkDetailsActivity;
import com.jaldelia.jaldelia.net.HttpImpl;
import com.jaldelia.jaldelia.utils.SpUtils;
import com.jaldelia.stubserver.StubServer;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;
import com.quick.jsbridge.view.webview.QuickWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowShortcutManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The Work tab and the business workspace, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PageShadow.class, WorkJobTest.Shortcuts.class})
public class WorkJobTest {

    /** As on a device, the list of dynamic shortcuts is the app's own copy to change. */
    @Implements(ShortcutManager.class)
    public static class Shortcuts extends ShadowShortcutManager {
        /**
         * Hands back a fresh ArrayList on each call, so code under test that edits the returned
         * list does not change the shadow's own list.
         */
        @Implementation
        @Override
        protected List<ShortcutInfo> getDynamicShortcuts() {
            return new ArrayList<>(super.getDynamicShortcuts());
        }
    }

    @Before
    public void setUp() throws Exception {
        // Clearing the URL log here matters because PageShadow.urls is static and would otherwise
        // carry the previous test's pages into the contains and count checks.
        AppDriver.startServer();
        PageShadow.urls.clear();
    }

    /** Ends the test's screens, so that nothing of it is laid out or answered in the tests after. */
    @After
    public void tearDown() {
        AppDriver.end();
    }

    @Test
    public void workTabShowsTheCompanysAppsAndPinsOne() throws Exception {
        FragmentActivity main = (FragmentActivity) AppDriver.signIn("13815000001", "123456");
        RecyclerView apps = openWorkTab(main);
        // The expected list follows the order the grid shows the company's apps, not any sorting
        // done by the test.
        assertEquals(Arrays.asList("业务中心", "合同", "项目"), AppDriver.texts(apps));

        // A long press opens a popup, and add_top_menu adds the app as a dynamic shortcut whose
        // intent carries the app id in the "id" extra.
        cell(apps, "项目").performLongClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.add_top_menu).performClick();
        ShortcutManager shortcuts = main.getSystemService(ShortcutManager.class);
        assertEquals("a1502", shortcut(shortcuts.getDynamicShortcuts(), "项目").getIntent().getStringExtra("id"));
        // with four kept, a fifth is refused
        keep(shortcuts, 3);
        // Three kept shortcuts plus the one just saved for the project app make four, so this add
        // is the fifth and only the limit toast appears.
        cell(apps, "业务中心").performLongClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.add_top_menu).performClick();
        assertEquals("已达到最大快捷方式数", ShadowToast.getTextOfLatestToast());

        cell(apps, "合同").performLongClick();
        // add_top_icon pins the app rather than adding a dynamic shortcut, so the check reads
        // getPinnedShortcuts, and it shows that the four dynamic shortcuts do not block pinning.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.add_top_icon).performClick();
        assertEquals("a1501", shortcut(shortcuts.getPinnedShortcuts(), "合同").getIntent().getStringExtra("id"));
    }

    @Test
    public void switchingCompanySignsInThereAndReloadsTheApps() throws Exception {
        // The sign-in is done by hand instead of through AppDriver.signIn because a list dialog
        // appears after this login, and clicking item 0 picks its first entry, whose apps are
        // checked next.
        AppDriver.launch();
        Activity login = AppDriver.next();
        ((TextView) login.findViewById(R.id.login_phone)).setText("13800000001");
        ((TextView) login.findViewById(R.id.login_pwd)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        AppDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        FragmentActivity main = (FragmentActivity) AppDriver.next();
        RecyclerView apps = openWorkTab(main);
        assertEquals(Arrays.asList("行政办公", "考勤", "用车"), AppDriver.texts(apps));
        // Saved so that the company switch below can be shown to store a different token.
        String firstToken = SpUtils.readData("token_key");

        TextView company = main.findViewById(R.id.com_name);
        assertEquals("嘉德联示范公司", company.getText().toString());
        // The popup may not be showing right after a click, so the click is repeated inside
        // waitFor until the latest popup is showing.
        AppDriver.waitFor(() -> {
            main.findViewById(R.id.change_com).performClick();
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return pop != null && pop.isShowing();
        });
        View companies = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((View) find(companies, "嘉德联华南分公司").getParent().getParent()).performClick();
        // The header text and the app grid both update asynchronously after the switch, so each is
        // polled rather than asserted once.
        AppDriver.waitFor(() -> "嘉德联华南分公司".equals(company.getText().toString()));
        AppDriver.waitFor(() -> AppDriver.texts(apps).equals(Arrays.asList("华南业务", "门店巡检")));
        // The new sign-in stores the user id and company id of the second company and replaces the
        // token.
        assertEquals(3, SpUtils.readIntData("userId"));
        assertEquals(2, SpUtils.readIntData("con_id"));
        assertTrue(!firstToken.equals(SpUtils.readData("token_key")));
    }

    @Test
    public void workspaceOpensTheAppsMenuPagesAndKeepsOneAsAShortcut() throws Exception {
        WorkDetailsActivity work = openApp("合同");
        String page = HttpImpl.WebUrl + "appCustom/contract/list?id=m11";
        AppDriver.waitFor(() -> PageShadow.urls.contains(page));
        ExpandableListView menu = work.findViewById(R.id.expandable_list);
        // The side menu has two groups, and expanding group 1 loads its page, so the last recorded
        // URL must be the report page with id m2.
        assertEquals(2, menu.getExpandableListAdapter().getGroupCount());
        menu.expandGroup(1);
        String report = HttpImpl.WebUrl + "appCustom/contract/report?id=m2";
        assertEquals(report, PageShadow.urls.get(PageShadow.urls.size() - 1));
        // the page registers its JS APIs through auth.config, then reads the token
        QuickWebView quick = (QuickWebView) shadowOf((WebView) work.findViewById(R.id.wv)).getJavascriptInterface("quick");
        // callApi is invoked as the page's script would invoke it through the "quick" interface,
        // and the last argument names the callback that PageShadow.call then looks up.
        quick.callApi("auth", "config", "{\"jsApiList\":[\"auth\"]}", "onWorkConfig");
        // Waiting for the config callback keeps the page's order, so getToken is only called once
        // config has been answered.
        AppDriver.waitFor(() -> PageShadow.call("onWorkConfig") != null);
        quick.callApi("auth", "getToken", "{}", "onWorkToken");
        AppDriver.idle();
        assertTrue(PageShadow.call("onWorkToken").contains(SpUtils.readData("token_key")));

        View wv = work.findViewById(R.id.wv);
        // The web view's long-click listener is called directly, and the popup's add_top_menu
        // saves the menu page now shown, found below by its label.
        shadowOf(wv).getOnLongClickListener().onLongClick(wv);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.add_top_menu).performClick();
        ShortcutInfo saved = shortcut(work.getSystemService(ShortcutManager.class).getDynamicShortcuts(), "合同统计");
        // with four kept, a fifth is refused
        keep(work.getSystemService(ShortcutManager.class), 3);
        // Three kept shortcuts plus the one saved just above make four, so this second add only
        // shows the limit toast.
        shadowOf(wv).getOnLongClickListener().onLongClick(wv);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.add_top_menu).performClick();
        assertEquals("已达到最大快捷方式数", ShadowToast.getTextOfLatestToast());

        // The log is cleared so that the replayed shortcut can be shown to load the report page
        // directly and never the app's first page.
        PageShadow.urls.clear();
        AppDriver.start(new Intent(saved.getIntent()).setClass(work, WorkDetailsActivity.class));
        AppDriver.waitFor(() -> PageShadow.urls.contains(report));
        assertTrue(!PageShadow.urls.contains(page));
    }

    @Test
    public void workspaceHandsThePageThePicturesVideoPlaceAndSignatureItAskedFor() throws Exception {
        WorkDetailsActivity work = openApp("合同");
        AppDriver.waitFor(() -> !PageShadow.urls.isEmpty());
        // The "android" interface is taken from the web view and called directly, as the page's
        // script would call it.
        WebClass page = (WebClass) shadowOf((WebView) work.findViewById(R.id.wv)).getJavascriptInterface("android");

        // a PNG from the gallery is uploaded (15) and the page gets its file id
        pickerReady();
        page.starCameraChoice(0, "w1", "i1", 3, 0);
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        pick(work, 109, media(file("seal.png", png), "image/png", true));
        AppDriver.waitFor(() -> PageShadow.call("appUpdataBack") != null);
        String back = PageShadow.call("appUpdataBack");
        // The ids w1 and i1 come back as the last two arguments of appUpdataBack, which is how the
        // page matches a result to its request.
        assertTrue(back, back.endsWith("','w1','i1')"));
        assertTrue(PageShadow.call("returnFileInfo").contains("seal.png"));
        // The uploaded bytes must arrive unchanged on the server, looked up by the fid that the
        // callback carries.
        assertArrayEquals(png, StubServer.store().file(fid(back)).data);

        // a picture and a video picked together: each is uploaded once
        PageShadow.urls.clear();
        pickerReady();
        page.starCameraChoice(3, "w1", "i1", 2, 0);
        pick(work, 109, media(file("seal2.png", png), "image/png", true), media(file("site.mp4", png), "video/mp4", true));
        // Two items picked at once must give two upload callbacks and exactly two returnFileInfo
        // calls, so neither file is uploaded twice.
        AppDriver.waitFor(() -> PageShadow.count("appUpdataBack") >= 2);
        assertEquals(2, PageShadow.count("returnFileInfo"));

        // a video is compressed, then uploaded; the upload's own progress runs up to 100
        PageShadow.urls.clear();
        pickerReady();
        page.startVideo("i2", "w2", 1, 0);
        // The 300000-byte video is marked not original, and pick answers it on request code 110.
        pick(work, 110, media(file("walk.mp4", new byte[300000]), "video/mp4", false));
        AppDriver.waitFor(() -> PageShadow.call("appUpdataBack") != null);
        List<Integer> progress = new ArrayList<>();
        for (String url : PageShadow.urls) {
            if (url.startsWith("javascript:fileProgress(")) {
                // The percentage is the first single-quoted argument, so splitting on the quote
                // and taking piece 1 gives it; for example javascript:fileProgress('37',…) yields
                // 37.
                progress.add(Integer.parseInt(url.split("'")[1]));
            }
        }
        // The last two reports are both 100 and the first is at most 50, so progress must start
        // low and end full instead of jumping straight to 100.
        assertEquals(Arrays.asList(100, 100), progress.subList(progress.size() - 2, progress.size()));
        assertTrue(progress.get(0) <= 50);

        // the place chosen on the map
        page.choiceLocation("w3", "i3");
        Intent map = AppDriver.nextIntent();
        // The map screen itself is never run; its result is fed back on request code 1003 with
        // coordinates, an address and an empty path, and the address must then reach
        // returnChoiceLocation.
        shadowOf(work).receiveResult(map, 1003, new Intent().putExtra("latitude", 32.05).putExtra("longitude", 118.78)
                .putExtra("address", "南京市玄武区").putExtra("path", ""));
        AppDriver.idle();
        assertTrue(PageShadow.call("returnChoiceLocation").contains("南京市玄武区"));

        // the signature drawn on the signature screen, as a PNG in Base64
        page.signName();
        Intent sign = AppDriver.nextIntent();
        Activity signature = AppDriver.start(sign);
        View pad = signature.findViewById(R.id.sign_view);
        // A down event and a move event draw one stroke from (10,10) to (60,40) before submit, and
        // the screen's own result code is then passed back to the workspace.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        signature.findViewById(R.id.sign_submit).performClick();
        shadowOf(work).receiveResult(sign, shadowOf(signature).getResultCode(), null);
        AppDriver.idle();
        // iVBOR is how the Base64 text of a PNG begins, so this prefix shows the signature arrived
        // as PNG data.
        assertTrue(PageShadow.call("returnSign").startsWith("javascript:returnSign('iVBOR"));

        // a receipt photo comes back to the page as Base64, not uploaded
        pickerReady();
        page.starInvoiceChoice("", "w4", "i4", 2549);
        // Request code 2549 is both passed in and used to answer, and the popup's go_to_camer
        // button must open the picker before it can be answered.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.go_to_camer).performClick();
        pick(work, 2549, media(file("bill.jpg", "receipt".getBytes()), "image/jpeg", true));
        AppDriver.waitFor(() -> PageShadow.call("appInvoiceBack") != null);
        // The expected call holds the Base64.DEFAULT encoding of the file's bytes, then the file
        // name and the two ids.
        assertEquals("javascript:appInvoiceBack('" + Base64.encodeToString("receipt".getBytes(), Base64.DEFAULT) + "','bill.jpg','w4','i4')",
                PageShadow.call("appInvoiceBack"));
    }

    /** The picker takes a new open as a double tap when the last one was less than 600 ms before (on the clock of this or an earlier test). */
    static void pickerReady() {
        // Because the field is static, -1000 puts the last open far enough back that the next open
        // is never taken as a double tap.
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", -1000L);
    }

    static File file(String name, byte[] data) throws Exception {
        // Writes into the app's cache directory and overwrites any file of the same name left by
        // an earlier call.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), data);
        return file;
    }

    static LocalMedia media(File file, String mimeType, boolean original) {
        // Real, compressed and original paths all point at the same file, so whichever path the
        // app reads, it finds these bytes.
        LocalMedia media = LocalMedia.generateLocalMedia(file.getPath(), mimeType);
        media.setRealPath(file.getPath());
        media.setCompressPath(file.getPath());
        media.setFileName(file.getName());
        media.setSize(file.length());
        media.setOriginal(original);
        media.setOriginalPath(original ? file.getPath() : null);
        return media;
    }

    /** The picker the page opened (for this request code) hands back this pick. */
    static void pick(Activity host, int requestCode, LocalMedia... media) {
        ShadowActivity.IntentForResult picker;
        // Skips earlier started-for-result intents until one has the wanted request code; if none
        // matches, the call returns null and the loop throws a NullPointerException.
        do {
            picker = shadowOf(host).getNextStartedActivityForResult();
        } while (picker.requestCode != requestCode);
        // The items go back in a RESULT_OK intent built by the picker library's own
        // putIntentResult, as if they came from its screen.
        shadowOf(host).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Arrays.asList(media))));
    }

    static String fid(String json) {
        // Takes the first "fid":"…" made of word characters, and passes the json as the assertion
        // message so that a miss prints the whole text.
        Matcher m = Pattern.compile("\"fid\":\"(\\w+)\"").matcher(json);
        assertTrue(json, m.find());
        return m.group(1);
    }

    /** Signs in wangwu and opens his company's app of this name from the Work tab. */
    private static WorkDetailsActivity openApp(String name) throws Exception {
        FragmentActivity main = (FragmentActivity) AppDriver.signIn("13815000001", "123456");
        cell(openWorkTab(main), name).performClick();
        return (WorkDetailsActivity) AppDriver.next();
    }

    private static RecyclerView openWorkTab(FragmentActivity main) throws Exception {
        ((ViewGroup) main.findViewById(R.id.tabTwoType)).getChildAt(2).performClick();
        AppDriver.idle();
        RecyclerView apps = main.findViewById(R.id.work_app_list);
        // Waiting for more than one cell means at least two apps have loaded before any test reads
        // the list.
        AppDriver.waitFor(() -> AppDriver.texts(apps).size() > 1);
        return apps;
    }

    /** Shortcuts kept earlier on the phone, of other apps' pages. */
    private static void keep(ShortcutManager shortcuts, int n) {
        for (int i = 0; i < n; i++) {
            // Each shortcut gets a distinct id (kept0, kept1, …), so every call adds one instead
            // of replacing another.
            shortcuts.addDynamicShortcuts(Arrays.asList(new ShortcutInfo.Builder(RuntimeEnvironment.getApplication(), "kept" + i)
                    .setShortLabel("kept" + i).setIntent(new Intent(Intent.ACTION_VIEW)).build()));
        }
    }

    private static ShortcutInfo shortcut(List<ShortcutInfo> shortcuts, String label) {
        for (ShortcutInfo info : shortcuts) {
            // Matches on the short label only, and throws AssertionError so that a missing
            // shortcut fails the test and names its label.
            if (label.equals(info.getShortLabel().toString())) {
                return info;
            }
        }
        throw new AssertionError("no shortcut " + label);
    }

    /** The list row (grid cell) that shows this text. */
    static View cell(View list, String text) {
        View view = find(list, text);
        // Climbs from the matching TextView to the direct child of the RecyclerView, which is the
        // whole cell; a text that is not found gives null and fails here with a
        // NullPointerException.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    static View find(View view, String text) {
        // Searches depth first with children in order, so the first match in layout order wins,
        // and only a match of the whole text counts.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
