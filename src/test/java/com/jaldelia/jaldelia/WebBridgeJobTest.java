/*
 * Drives the web page host WebViewActivity as a page would. openAs signs in, starts the host on a
 * form URL and takes its "android" bridge object; tests then call that object's methods, hand
 * results back with receiveResult for the screens the host started, and read the javascript: calls
 * the host made back through PageShadow. PageShadow's URL list is static, so setUp clears it
 * before every test. js checks that a method is open to pages before calling it, api calls a
 * module through the "quick" object and idles, and result parses the argument of a callback's last
 * call.
 */
package com.jaldelia.jaldelia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.location.Location;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldelia.filepicker.PickerManager;
import com.jaldelia.filepicker.model.FileEntity;
import com.jaldelia.jaldelia.mvp.view.Interface.web.AddFlowActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.web.FlowActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.web.WebClass;
import com.jaldelia.jaldelia.mvp.view.Interface.web.WebViewActivity;
import com.jaldelia.jaldelia.net.HttpImpl;
import com.jaldelia.jaldelia.utils.FilePickerActivity;
import com.jaldelia.jaldelia.utils.OnClickUtils;
import com.jaldelia.jaldelia.utils.SpUtils;
import com.jaldelia.stubserver.StubServer;
import com.luck.picture.lib.config.SelectorProviders;
import com.quick.jsbridge.view.webview.QuickWebView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Method;

import okhttp3.OkHttpClient;
import okhttp3.Request;


/**
 * The web page host: what a page asks of the app through its "android" object (WebClass), called
 * as the page calls it, and the javascript: calls the page gets back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageShadow.class)
public class WebBridgeJobTest {
    /**
     * Set by openAs; every test opens a page before it uses host or page.
     */
    private WebViewActivity host;
    /**
     * The object a page reaches as "android"; tests call its methods directly.
     */
    private WebClass page;

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        // PageShadow.urls is static and outlives each test, so calls made in earlier tests would
        // otherwise answer this test's lookups.
        PageShadow.urls.clear();
    }

    /** Ends the test's screens, so that nothing of it is laid out or answered in the tests after. */
    @After
    public void tearDown() {
        AppDriver.end();
    }

    /** Signs in wangwu and opens a form page with these extras. */
    private void open(String... extras) throws Exception {
        // The first test expects user 1501 in company 1501 for this phone.
        openAs("13815000001", extras);
    }

    /**
     * Extras come in key/value pairs after the phone, and an odd count runs past the array. The
     * pairs are added after the url and title extras, so a pair with either of those keys replaces
     * it.
     */
    private void openAs(String phone, String... extras) throws Exception {
        AppDriver.signIn(phone, "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", HttpImpl.WebUrl + "appOA?&formId=f1501").putExtra("title", "合同");
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        host = (WebViewActivity) AppDriver.start(intent);
        // The bridge is read from the WebView's shadow, which records the interfaces the host
        // added under each name.
        page = (WebClass) shadowOf((WebView) host.findViewById(R.id.wv)).getJavascriptInterface("android");
    }

    /**
     * Checks what a page can read, how keys act when the page has a history, that a file choice
     * with empty limits and no files sends nothing back, and that a download opens a viewer
     * through a chooser.
     */
    @Test
    public void pageReadsTheTokenAndTheUserAndAnEmptyCallDoesNoHarm() throws Exception {
        open();
        JSONObject token = new JSONObject(page.getToken());
        assertEquals(SpUtils.readData("token_key"), token.getString("token"));
        JSONObject user = new JSONObject(page.getUserInfo());
        assertEquals(1501, user.getInt("userId"));
        assertEquals(1501, user.getInt("comId"));

        // with a page behind it, a volume key leaves the page, and Back goes back
        WebView wv = host.findViewById(R.id.wv);
        // Two history entries make canGoBack true, so Back has a page to return to.
        shadowOf(wv).pushEntryToHistory(HttpImpl.WebUrl + "appOA?&formId=f1501");
        shadowOf(wv).pushEntryToHistory(HttpImpl.WebUrl + "appOA?&formId=f1502");
        assertTrue(wv.canGoBack());
        host.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        // A volume key must not go back.
        assertEquals(0, shadowOf(wv).getGoBackInvocations());
        host.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(wv).getGoBackInvocations());

        // Empty limits and ids, as from an empty call by a page.
        page.starFileChoice("", "", "");
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.go_to_file).performClick();
        Intent files = AppDriver.nextIntent();
        assertEquals(FilePickerActivity.class.getName(), files.getComponent().getClassName());
        // Clearing the picker's shared list makes the result carry no files.
        PickerManager.getInstance().files.clear();
        shadowOf(host).receiveResult(files, Activity.RESULT_OK, null);
        AppDriver.idle();
        // With nothing picked, no returnFileInfo call reaches the page.
        assertEquals(null, PageShadow.call("returnFileInfo"));

        String pdf = StubServer.store().putFile("报价单.pdf", "application/pdf", "%PDF-1.4".getBytes());
        // The arguments arrive JSON-quoted, the way a page passes strings: the id of the stored
        // file and its name.
        page.downLoadFile("\"" + pdf + "\"", "\"报价单.pdf\"");
        Intent chooser = AppDriver.nextIntent();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual view intent, whose type matches the one the file was stored
        // with.
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
    }

    /**
     * One user shares the open form with a colleague through the menu. The colleague, polling the
     * offline message list with a token of his own, must find a card naming the form.
     */
    @Test
    public void theFormIsSharedToAColleague() throws Exception {
        // zhengba shares, so that no other test's user gets a conversation from it
        openAs("13815000003", "json", "{\"id\":\"SP1501\",\"code\":\"SP1501\"}", "id", "SP1501");
        // Opens the menu and picks its share item; the host then starts the people picker read
        // below.
        host.findViewById(R.id.show_menu).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.save_flow).performClick();
        Intent people = AppDriver.nextIntent();
        // Hands back one chosen colleague, user 1502, as the picker's answer, with result code
        // 1040.
        shadowOf(host).receiveResult(people, 1040, new Intent().putExtra("addgroup", "{\"groupUsers\":[{\"id\":1502,\"nickName\":\"周七\"}]}"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        // zhouqi, offline, finds the card when he next asks for his messages
        String token = StubServer.store().login(1502, 1501);
        // The colleague's token is minted straight in the Store, so the colleague signs in without
        // the app.
        OkHttpClient http = new OkHttpClient();
        // A one-element array lets the lambda add to the collected text, since a lambda cannot
        // reassign a local variable.
        String[] inbox = {""};
        AppDriver.waitFor(() -> {
            try {
                // Each poll's body is appended, so the card counts even when an earlier answer
                // carried it and the last one did not.
                inbox[0] += http.newCall(new Request.Builder().url(HttpImpl.BaseUrl + "/api/chat/offlineList")
                        .header("Authorization", token).build()).execute().body().string();
            } catch (Exception e) {
                // A failed request becomes an AssertionError, which is unchecked and so can be
                // thrown from the lambda.
                throw new AssertionError(e);
            }
            return inbox[0].contains("SP1501");
        });
        // The card also carries the form title given when the page was opened.
        assertTrue(inbox[0], inbox[0].contains("合同"));
    }

    /**
     * Answers the page's calendar, address and person pickers, its location and punch-area checks
     * and its scanner. Each answer must come back as a javascript: call that ends with the two ids
     * the page passed.
     */
    @Test
    public void pickersAndLocationAnswerThePage() throws Exception {
        // Permissions and a GPS fix at 32.05, 118.78 with 20 m accuracy are set before the page
        // opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(32.0500);
        here.setLongitude(118.7800);
        here.setAccuracy(20);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The simulated fix becomes the location the app reads from the GPS provider.
        shadowOf(locations).simulateLocation(here);
        open();

        // The last two arguments of each picker call come back as the last two arguments of its
        // javascript: answer, as the checks below show.
        page.TimeRangeSelection("w1", "i1", 0, "");
        AppDriver.idle();
        Dialog calendar = ShadowDialog.getLatestDialog();
        // 5-8 picked first, then 10-12 in the same calendar: 10-12 is sent
        WorkJobTest.find(calendar.findViewById(R.id.calendarList), "5").performClick();
        // find locates the calendar cell showing this day number.
        WorkJobTest.find(calendar.findViewById(R.id.calendarList), "8").performClick();
        WorkJobTest.find(calendar.findViewById(R.id.calendarList), "10").performClick();
        WorkJobTest.find(calendar.findViewById(R.id.calendarList), "12").performClick();
        calendar.findViewById(R.id.finishBtn).performClick();
        AppDriver.idle();
        String range = PageShadow.call("appDataPicker");
        // The range is the text between the first two single quotes. Wrapped as {"d": ...}, it
        // parses as a JSON array of two times in milliseconds.
        JSONObject days = new JSONObject("{\"d\":" + range.split("'")[1] + "}");
        // The range runs from the start of day 10 to the last second of day 12: 2 days plus 1 day
        // minus 1000 ms, which is 259,199,000 ms.
        assertEquals(2 * 24 * 3600 * 1000L + 24 * 3600 * 1000L - 1000, days.getJSONArray("d").getLong(1) - days.getJSONArray("d").getLong(0));
        assertTrue(range.endsWith("','w1','i1')"));

        page.addressChoice("[\"江苏省\",\"南京市\",\"玄武区\"]", "w2", "i2");
        AppDriver.idle();
        // The picker's view is the first child of the dialog's content; the third child of its
        // first row is clicked to confirm.
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) picker.getChildAt(0)).getChildAt(2).performClick();
        AppDriver.idle();
        // The preset address comes back unchanged, followed by the page's two ids.
        assertEquals("javascript:appAddressChoice('[\"江苏省\",\"南京市\",\"玄武区\"]','w2','i2')", PageShadow.call("appAddressChoice"));

        page.starPerson("{}", "", "", "w3", "i3");
        Intent people = AppDriver.nextIntent();
        // The person picker's answer under addressCheck is passed on to the page exactly as it
        // came.
        shadowOf(host).receiveResult(people, 301, new Intent().putExtra("addressCheck", "{\"checkUserList\":[{\"id\":1502}]}"));
        AppDriver.idle();
        assertEquals("javascript:appRoleModule('{\"checkUserList\":[{\"id\":1502}]}','w3','i3')", PageShadow.call("appRoleModule"));

        // Answered from the simulated fix, so the callback holds latitude 32.05.
        page.getMyLocation("w1", "i1", 500, false);
        AppDriver.waitFor(() -> PageShadow.call("locationCallback") != null);
        assertTrue(PageShadow.call("locationCallback"), PageShadow.call("locationCallback").contains("\"lat\":32.05"));

        ReflectionHelpers.setStaticField(OnClickUtils.class, "lastClickTime", 0L); // a while after the last tap
        // The punch area is a 300 m circle at 118.7810, 32.0500. The fix lies 0.001 degrees of
        // longitude west of it, about 94 m at this latitude, which is inside the circle, so
        // mapCallback starts with 'true'.
        page.positioningPunch("w2", "i2", "[{\"path\":[{\"lng\":118.7810,\"lat\":32.0500}],\"radius\":300}]");
        AppDriver.waitFor(() -> PageShadow.call("mapCallback") != null);
        assertTrue(PageShadow.call("mapCallback"), PageShadow.call("mapCallback").startsWith("javascript:mapCallback('true'"));
        assertTrue(PageShadow.call("mapCallback").endsWith("','w2','i2')"));

        // the scanner the page asks for hands its text back to the page
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // Goes through js, so starRQ must carry @JavascriptInterface for the call to pass.
        js("starRQ", false, "p1", "cb1");
        // The scanner's text is handed back under the extra key resule, with result code 8785.
        shadowOf(host).receiveResult(AppDriver.nextIntent(), 8785, new Intent().putExtra("resule", "ABC"));
        assertTrue(PageShadow.call("appScanEvent"), PageShadow.call("appScanEvent").contains("\"webdata\":\"ABC\""));
    }

    /** A page's call of the "android" object, which lets a page call only its methods marked @JavascriptInterface. */
    private void js(String method, Object... args) throws Exception {
        // getMethods lists public methods, inherited ones too. The first method with this name and
        // argument count is used, so overloads with equal counts are not told apart.
        for (Method m : WebClass.class.getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                assertTrue(method + " is closed to pages", m.isAnnotationPresent(JavascriptInterface.class));
                // Reflection unboxes boxed arguments such as false to match primitive parameters.
                m.invoke(page, args);
                return;
            }
        }
        // No public method of WebClass has this name and argument count.
        throw new AssertionError("no " + method);
    }

    /** A page's call of a JS API module through its "quick" object: module, method, JSON parameters, callback. */
    private void api(String module, String method, String params, String port) {
        ((QuickWebView) shadowOf((WebView) host.findViewById(R.id.wv)).getJavascriptInterface("quick")).callApi(module, method, params, port);
        // Idles so that whatever the module posts to the main looper, its callback included, has
        // run before the test reads it.
        AppDriver.idle();
    }

    /**
     * Uploads files picked through the file picker, the gallery and the invoice picker. Progress,
     * file info and upload answers must reach the page, and the server must hold the exact bytes
     * picked.
     */
    @Test
    public void filesAreUploadedWithProgressAndAReceiptComesBackAsBase64() throws Exception {
        open();
        // Limits as a page sends them: PDFs only, 500 KB each, at most 2 files.
        String limits = "{\"accept\":\".pdf\",\"fileSize\":500,\"sizeUnit\":\"KB\",\"fileNum\":2}";
        page.starFileChoice(limits, "w1", "i1");
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.go_to_file).performClick();
        Intent files = AppDriver.nextIntent();
        // The page's file count reaches the file picker intent.
        assertEquals(2, files.getIntExtra("fileNum", 0));
        byte[] pdf = "%PDF-1.4 合同".getBytes("UTF-8");
        File picked = WorkJobTest.file("contract.pdf", pdf);
        // The test fills the picker's shared list itself, as the picker would, before handing back
        // RESULT_OK.
        PickerManager.getInstance().files.clear();
        PickerManager.getInstance().files.add(new FileEntity(picked.getPath(), picked, true));
        shadowOf(host).receiveResult(files, Activity.RESULT_OK, null);
        // Waits for the upload answer; the file info and progress calls are expected to be in the
        // list by then.
        AppDriver.waitFor(() -> PageShadow.call("appUpdataBack") != null);
        assertTrue(PageShadow.call("returnFileInfo").contains("contract.pdf"));
        // Progress reaches 100 by the end of the upload.
        assertTrue(PageShadow.call("fileProgress").startsWith("javascript:fileProgress('100'"));
        // fid takes the file id from the upload answer, and the server must hold the bytes that
        // were picked.
        assertArrayEquals(pdf, StubServer.store().file(WorkJobTest.fid(PageShadow.call("appUpdataBack"))).data);

        // the gallery keeps the page's limit: 500 KB, however often it is opened
        for (int i = 0; i < 2; i++) {
            // The second pass sends empty limits, yet the gallery's size cap must stay at 500 ×
            // 1024 = 512,000 bytes from the first pass.
            WorkJobTest.pickerReady();
            page.starFileChoice(i == 0 ? limits : "", "w1", "i1");
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.go_to_camer).performClick();
            assertEquals(500 * 1024, SelectorProviders.getInstance().getSelectorConfig().selectMaxFileSize);
        }

        // a picture and a video picked together: each is uploaded once
        PageShadow.urls.clear();
        // The URL list was just cleared, so the counts below see only this pick.
        WorkJobTest.pickerReady();
        page.starCameraChoice(3, "w3", "i3", 2, 0);
        // One picture and one video with the same bytes are handed back as picked media, with 109.
        WorkJobTest.pick(host, 109, WorkJobTest.media(WorkJobTest.file("a.png", pdf), "image/png", true),
                WorkJobTest.media(WorkJobTest.file("b.mp4", pdf), "video/mp4", true));
        // At least two upload answers, and exactly two file info calls: one for each file, none
        // repeated.
        AppDriver.waitFor(() -> PageShadow.count("appUpdataBack") >= 2);
        assertEquals(2, PageShadow.count("returnFileInfo"));

        WorkJobTest.pickerReady();
        // The same 2549 is given to this page call and to the pick handed back below.
        page.starInvoiceChoice("", "w2", "i2", 2549);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.go_to_camer).performClick();
        WorkJobTest.pick(host, 2549, WorkJobTest.media(WorkJobTest.file("bill.jpg", "receipt".getBytes()), "image/jpeg", true));
        AppDriver.idle();
        // The invoice comes back as Base64 of the file's bytes with no line breaks, then the file
        // name and the page's two ids.
        assertEquals("javascript:appInvoiceBack('" + Base64.encodeToString("receipt".getBytes(), Base64.NO_WRAP) + "','bill.jpg','w2','i2')",
                PageShadow.call("appInvoiceBack"));
    }

    /**
     * Opens the flow choice, then opens the flow list directly with the filters chosen there and a
     * limit of 1. The list must show only matching flows, must refuse a second check, and must
     * pass its choice back to the form through the host.
     */
    @Test
    public void flowsArePickedUpToTheLimitTheFormSet() throws Exception {
        open();
        // The host starts AddFlowActivity; its screens are skipped, and the flow list is opened
        // directly below.
        page.addFlowChoice("{}", "", 1, "w5", "i5");
        Intent addFlow = AppDriver.nextIntent();
        assertEquals(AddFlowActivity.class.getName(), addFlow.getComponent().getClassName());

        // the filters chosen there (flows of the type 合同审批) open the flow list
        Activity flows = AppDriver.start(new Intent(host, FlowActivity.class).putExtra("s", "{\"type\":5,\"globalId\":\"g1511\"}").putExtra("maxNum", 1));
        // Nothing chosen yet, out of a limit of 1.
        assertEquals("已选0/1", ((TextView) flows.findViewById(R.id.choice_btn)).getText().toString());
        RecyclerView list = flows.findViewById(R.id.flow_rv);
        // Waits for the list to load. Only flows of the filtered type must appear, each with its
        // detail lines.
        AppDriver.waitFor(() -> AppDriver.texts(list).contains("合同审批-01"));
        assertTrue(AppDriver.texts(list).contains("客户:甲公司\n金额:1000"));
        assertTrue(!AppDriver.texts(list).contains("合同审批-03"));
        assertTrue(!AppDriver.texts(list).contains("项目立项-02"));

        ((CheckBox) WorkJobTest.cell(list, "合同审批-01").findViewById(R.id.check_radio)).performClick();
        // A second check past the limit is refused with a toast and the box is left unchecked.
        CheckBox second = WorkJobTest.cell(list, "合同审批-04").findViewById(R.id.check_radio);
        second.performClick();
        assertEquals("最多只能选择1条流程", ShadowToast.getTextOfLatestToast());
        assertTrue(!second.isChecked());
        // Submitting sets the flow list's result intent, which is handed to the host below.
        flows.findViewById(R.id.submit_btn).performClick();

        // AddFlowActivity hands the choice on to the form
        shadowOf(host).receiveResult(addFlow, 1545, shadowOf(flows).getResultIntent());
        // The chosen flow's code and title reach the page, followed by its two ids.
        AppDriver.idle();
        assertEquals("javascript:appProcess('[{\"code\":\"SP1501\",\"title\":\"合同审批-01\"}]','w5','i5')", PageShadow.call("appProcess"));
    }

    /**
     * Calls the auth and file modules through the "quick" object. Calls are refused until
     * auth.config registers; after that the token, an image upload and opening the uploaded file
     * each answer through the named callback.
     */
    @Test
    public void authAndFileModulesAnswerThroughTheirCallbacks() throws Exception {
        open();
        // a call before the page registers through auth.config is refused
        api("auth", "getToken", "{}", "onToken");
        // Before auth.config, the module refuses with code 0 in the callback.
        assertEquals(0, result("onToken").getInt("code"));

        // Registering auth and file as the allowed APIs lets later calls to both through.
        api("auth", "config", "{\"jsApiList\":[\"auth\",\"file\"]}", "onConfig");
        AppDriver.waitFor(() -> PageShadow.call("onConfig") != null);
        assertEquals(1, result("onConfig").getInt("code"));
        assertTrue(host.getWebloaderControl().isHasConfig());
        api("auth", "getToken", "{}", "onToken");
        assertEquals(SpUtils.readData("token_key"), result("onToken").getJSONObject("result").getString("token"));

        File photo = WorkJobTest.file("site.jpg", new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2});
        api("file", "uploadImage", new JSONObject().put("path", photo.getPath()).toString(), "onUpload");
        AppDriver.waitFor(() -> PageShadow.call("onUpload") != null);
        // imageInfo is itself a JSON string inside the result, so it is parsed a second time.
        JSONObject image = new JSONObject(result("onUpload").getJSONObject("result").getString("imageInfo"));
        assertEquals("site.jpg", image.getJSONObject("data").getString("name"));
        // The server keeps the four bytes exactly as they were sent.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2}, StubServer.store().file(image.getJSONObject("data").getString("fid")).data);

        // The uploaded file's id serves as its online URL. Opening it yields a chooser whose inner
        // view intent carries the image type.
        api("file", "openOnlineFile", new JSONObject().put("fileUrl", image.getJSONObject("data").getString("fid")).toString(), "onOpen");
        Intent view = AppDriver.nextIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", view.getType());
    }

    /** The argument the page function got, e.g. onToken({...}). */
    private static JSONObject result(String function) throws Exception {
        // The function must have been called at least once, since a missing call gives null here.
        String call = PageShadow.call(function);
        // Takes everything between the first '(' and the last ')', so parentheses inside the JSON
        // do not cut the argument short.
        return new JSONObject(call.substring(call.indexOf('(') + 1, call.lastIndexOf(')')));
    }
}
