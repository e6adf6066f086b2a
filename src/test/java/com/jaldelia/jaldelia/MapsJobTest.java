/*
 * Drives the app under Robolectric through AppDriver, which signs in, starts and ends screens,
 * idles the main looper and polls conditions, and checks the outcome in StubServer's store and on
 * the screens. The areas covered are the client map and route navigation, the reporting of my own
 * position, QR pictures picked in the scanner, track records, a page's video and a camera avatar.
 * setUp gives every test a fixed GPS fix, and tearDown ends its screens. Map checks read the map's
 * overlays through reflection and count markers by title and polylines by their points. pageBridge
 * is filled only by openClientMap, so a test must call that first before using it.
 */
package com.jaldelia.jaldelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jaldelia.jaldelia.mvp.view.Interface.login.ScanQrActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.main.ScanQRCodesActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.mine.ClientMapActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.mine.LigatureMapActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.mine.RouteNaviActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.web.WebClass;
import com.jaldelia.jaldelia.mvp.view.Interface.web.WebViewActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.work.WorkDetailsActivity;
import com.jaldelia.jaldelia.net.HttpImpl;
import com.jaldelia.jaldelia.utils.CreateQRCodeUtil;
import com.jaldelia.stubserver.StubServer;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Maps and navigation, from a business page of the Work tab, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MapsJobTest {

    /** The page's client table: one column per field (甲 by 故宫, 乙 by 北京西站, 丙 by 国贸). */
    private static final String CLIENTS = "[{\"label\":\"id\",\"data\":[1711,1712,1713]},"
            + "{\"label\":\"标题\",\"data\":[\"甲公司\",\"乙公司\",\"丙公司\"]},"
            + "{\"label\":\"经纬度\",\"data\":[{\"lat\":39.9160,\"lng\":116.3975},{\"lat\":39.8950,\"lng\":116.3222},{\"lat\":39.9085,\"lng\":116.4590}]},"
            + "{\"label\":\"电话\",\"data\":[\"01065001711\",\"01065001712\",\"01065001713\"]},"
            + "{\"label\":\"标记\",\"data\":[2,3,4]},{\"label\":\"地址\",\"data\":[\"景山前街\",\"莲花池东路\",\"建国门外大街\"]}]";
    /** The page's client actions: call, route, and a visit form. */
    private static final String ACTIONS = "[{\"name\":\"电话\",\"eventType\":1,\"eventData\":{\"ids\":[]}},"
            + "{\"name\":\"导航\",\"eventType\":2,\"eventData\":{\"ids\":[]}},"
            + "{\"name\":\"拜访\",\"eventType\":3,\"eventData\":{\"ids\":[\"f1\",\"f2\"]}}]";
    /**
     * 甲's coordinates in CLIENTS, so tapping here after centring the map hits 甲's marker.
     */
    private static final LatLng JIA = new LatLng(39.9160, 116.3975);
    /**
     * 丙's coordinates in CLIENTS, despite the name; taps here open 丙.
     */
    private static final LatLng BING = new LatLng(39.9085, 116.4590);
    /**
     * The visit point that the first test adds through the page; it is not in CLIENTS.
     */
    private static final LatLng DING = new LatLng(39.9500, 116.3500);

    /**
     * Runs before each test, so each one finds the server up, the permissions granted and the same
     * last-known fix.
     */
    @Before
    public void setUp() throws Exception {
        // Started first, because the sign-ins and every store lookup below go through this server.
        AppDriver.startServer();
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front, so screens that check location or storage go on without asking;
        // nextIntent still skips any permission request that is started.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The fix is set on the shadow LocationManager, so any code that reads the last-known GPS
        // location gets these values.
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        // 39.9087, 116.3975 is the start point: myPositionIsReportedWhenMyAccountAsksForIt expects
        // exactly these numbers in the positions table.
        here.setLatitude(39.9087);
        here.setLongitude(116.3975);
        here.setAccuracy(5);
        here.setTime(System.currentTimeMillis());
        // The provider is enabled as well as given a fix, so code that checks whether GPS is on
        // before reading it still gets the location.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** Ends the test's screens, so that nothing of it is laid out or answered in the tests after. */
    @After
    public void tearDown() {
        // Ending here keeps broadcast receivers and pending layout of this test from reaching the
        // next one.
        AppDriver.end();
    }

    /**
     * Covers the client sheet, the page's search, an added visit point, trip starts and the
     * position markers of picked people, all on one map.
     */
    @Test
    public void clientMapShowsTheClientsAndStartsNavigation() throws Exception {
        // openClientMap returns only once three titled markers are on screen.
        ClientMapActivity map = openClientMap();
        MapView mapView = map.findViewById(R.id.client_map);
        // Zoom 3 keeps all three Beijing clients inside the view, because getMapScreenMarkers only
        // returns markers on screen.
        mapView.getMap().moveCamera(CameraUpdateFactory.zoomTo(3));
        List<String> titles = new ArrayList<>();
        for (Marker m : mapView.getMap().getMapScreenMarkers()) {
            titles.add(m.getTitle());
        }
        // The later steps count these titles to tell which clients the map shows after each
        // search.
        assertTrue(titles.containsAll(java.util.Arrays.asList("0", "1", "2")));

        // 甲: its actions, the call and the visit form
        tap(mapView, JIA, false);
        // The sheet is kept in a variable, because "电话" opens a second popup and popup() then
        // returns that one instead.
        PopupWindow sheetWindow = popup();
        View sheet = sheetWindow.getContentView();
        assertEquals("甲公司", ((TextView) sheet.findViewById(R.id.client_name)).getText().toString());
        click(sheet, "电话");
        // The call prompt's client_sub starts the dial; the number is 甲's entry in the 电话 column.
        popup().getContentView().findViewById(R.id.client_sub).performClick();
        Intent dial = nextIntent();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01065001711", dial.getDataString());
        // 拜访's eventData ids are ["f1","f2"], and the form URL below carries f2 together with 甲's
        // id 1711.
        click(sheet, "拜访");
        Intent form = nextIntent();
        assertEquals(WebViewActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(HttpImpl.WebUrl + "appPage?formId=f2&clientid=1711", form.getStringExtra("url"));
        // Dismissed, so later isShowing checks on the latest popup are not answered by this sheet.
        sheetWindow.dismiss();

        // the page's search finds 丙 alone, and its marker opens 丙; then all again
        pageBridge.returnSearchUsr("[{\"label\":\"id\",\"data\":[1713]}]");
        // The redraw comes later, so this polls: with only id 1713 kept, no marker titled "0"
        // remains and one titled "2" does.
        AppDriver.waitFor(() -> count(mapView, "0") == 0 && count(mapView, "2") == 1);
        // The camera centres on 丙 and the tap lands there, so the sheet that opens must be 丙's.
        tap(mapView, BING, false);
        sheetWindow = popup();
        assertEquals("丙公司", ((TextView) sheetWindow.getContentView().findViewById(R.id.client_name)).getText().toString());
        sheetWindow.dismiss();
        // Giving all three ids again brings back the markers titled "0" and "1".
        pageBridge.returnSearchUsr("[{\"label\":\"id\",\"data\":[1711,1712,1713]}]");
        AppDriver.waitFor(() -> count(mapView, "0") == 1 && count(mapView, "1") == 1);

        // a visit point the page adds (its place a JSON text), with no place near: its marker opens
        // it, a route to it is drawn, and the route's end pin opens nothing
        pageBridge.returnTwoDate("[{\"label\":\"Id\",\"data\":[1714]},{\"label\":\"标题\",\"data\":[\"回访点丁\"]},"
                + "{\"label\":\"经纬度\",\"data\":[\"{\\\"lat\\\":39.9500,\\\"lng\\\":116.3500}\"]}]");
        // Idling lets the map add the marker of the new point, whose 经纬度 entry is a JSON string
        // and not an object.
        AppDriver.idle();
        tap(mapView, DING, false);
        sheetWindow = popup();
        assertEquals("回访点丁", ((TextView) sheetWindow.getContentView().findViewById(R.id.client_name)).getText().toString());
        click(sheetWindow.getContentView(), "导航");
        // At least one polyline means the route to 丁 has been drawn.
        AppDriver.waitFor(() -> lines(mapView) > 0);
        // The route's end pin now sits at 丁's place, and tapping it must leave the latest popup
        // hidden.
        tap(mapView, DING, false);
        assertTrue(!popup().isShowing());
        // The route to 丁 is cancelled, so startTrip begins from the map's plain state.
        map.findViewById(R.id.navi_cancel).performClick();

        Intent navi = startTrip(map, mapView);
        assertEquals(RouteNaviActivity.class.getName(), navi.getComponent().getClassName());
        // The stop 丙 is passed as a JSON array of ids and the end 甲 as a single id; "app/visit" is
        // the second entry of the form list given to ClientInfo.
        assertEquals("[\"1713\"]", navi.getStringExtra("planClienId"));
        assertEquals("1711", navi.getStringExtra("endClienId"));
        assertEquals("app/visit", navi.getStringExtra("url"));
        // The server keeps the trip under the code that the navigation intent carries, and it
        // belongs to the user that openClientMap signed in.
        JsonObject trip = StubServer.store().find("navigations", "navigationCode", navi.getStringExtra("code"));
        assertEquals(1701, trip.get("userId").getAsInt());
        assertEquals("系统目标", trip.get("destPositionType").getAsString());
        assertEquals("故宫博物院", trip.getAsJsonObject("planDestPosition").get("titleName").getAsString());
        // Even in straight lines the route from the start fix to 丙 is about 0.0615° of longitude,
        // roughly 5.2 km at this latitude, and from 丙 to 甲 about 5.3 km, so more than 10000 m is
        // expected.
        assertTrue(trip.get("planDistance").getAsInt() > 10000);

        // back from that trip at 丁's place, the next trip starts there
        shadowOf(map).receiveResult(navi, Activity.RESULT_CANCELED, null);
        Location there = new Location(LocationManager.GPS_PROVIDER);
        there.setLatitude(DING.latitude);
        there.setLongitude(DING.longitude);
        shadowOf((LocationManager) map.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, there);
        // Three seconds of main-looper time let the map take the new last-known fix before the
        // next route is planned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        map.findViewById(R.id.navi_cancel).performClick();
        tap(mapView, BING, false);
        click(popup().getContentView(), "导航");
        AppDriver.waitFor(() -> lines(mapView) > 0);
        map.findViewById(R.id.navi_start).performClick();
        ((WebClass) shadowOf((WebView) popup().getContentView().findViewById(R.id.client_path_web)).getJavascriptInterface("android")).gotoNavigation();
        trip = StubServer.store().find("navigations", "navigationCode", nextIntent().getStringExtra("code"));
        // The start point is 丁's latitude and not the setUp fix, so the map used the fix that
        // arrived after the earlier trip.
        assertEquals(DING.latitude, trip.getAsJsonObject("startPosition").getAsJsonObject("point").get("lat").getAsDouble(), 1e-6);

        // the people of a department picked on the form: their last positions show on the map
        StubServer.store().table("positions").add(position(1703, 39.9300, 116.3000, System.currentTimeMillis() - 30 * 86400000L));
        // The count is taken before the picks, so the check below needs exactly one new marker
        // titled "0", whatever the map already shows.
        int before = count(mapView, "0");
        // (a person picked alone goes to the page, and the map asks for no department)
        pageBridge.starPerson("{}", "", "", "w9", "i9");
        // Each pick returns as the result of the screen that starPerson started, with request code
        // 301 and the choice in addressCheck.
        shadowOf(map).receiveResult(nextIntent(), 301, new Intent().putExtra("addressCheck", "{\"checkUserList\":[{\"id\":1703}]}"));
        pageBridge.starPerson("{}", "", "", "w9", "i9");
        shadowOf(map).receiveResult(nextIntent(), 301, new Intent().putExtra("addressCheck", "{\"checkOrgList\":[{\"id\":1703}]}"));
        // Only after the department pick does one more marker titled "0" appear, which is the row
        // added above.
        AppDriver.waitFor(() -> count(mapView, "0") == before + 1);
        // a person's pin opens no client's actions, nor offers the client as a stop
        tap(mapView, new LatLng(39.9300, 116.3000), false);
        // The client sheet saved earlier stays hidden, so a person's pin reopens no client.
        assertTrue(!sheetWindow.isShowing());
        // No marker may show an info window, which is how the map offers a client as a stop.
        for (Object o : overlays(mapView)) {
            assertTrue(!(o instanceof Marker) || !((Marker) o).isInfoWindowShown());
        }
    }

    /**
     * Goes from startTrip through the emulated drive, then checks the uploaded record, the page's
     * callback and the replay.
     */
    @Test
    public void routeNavigationUploadsTheDriveAndReturnsToThePage() throws Exception {
        ClientMapActivity map = openClientMap();
        Intent navi = startTrip(map, map.findViewById(R.id.client_map));
        // The navigation screen is started from the intent that startTrip captured, because the
        // intent alone does not launch it.
        RouteNaviActivity drive = (RouteNaviActivity) AppDriver.start(navi);
        String code = navi.getStringExtra("code");
        JsonObject trip = StubServer.store().find("navigations", "navigationCode", code);
        // the emulated drive, by way of 丙, to 甲
        for (int i = 0; i < 300 && !trip.has("finishType"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The short real sleep gives work on other threads wall time to run between looper
            // steps.
            Thread.sleep(10);
        }
        // the page, shown once the end is stored, is told of the trip
        AppDriver.waitFor(() -> {
            WebView page = popup().getContentView().findViewById(R.id.client_path_web);
            return page != null && page.isShown() && String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith("javascript:appNavigation('" + code);
        });
        // The first record is of type 2, the second of type 0 and the last of type 3, and that
        // last one carries the time and distance.
        JsonArray records = trip.getAsJsonArray("record");
        assertEquals(2, records.get(0).getAsJsonObject().get("type").getAsInt());
        assertEquals(0, records.get(1).getAsJsonObject().get("type").getAsInt());
        JsonObject end = records.get(records.size() - 1).getAsJsonObject();
        assertEquals(3, end.get("type").getAsInt());
        assertTrue(end.get("time").getAsLong() > 0);
        // 10000 ± 1500 allows 8.5 to 11.5 km, which holds the roughly 10.6 km of the route by way
        // of 丙.
        assertEquals(end.get("distance").getAsDouble(), 10000, 1500);
        assertEquals("正常结束", trip.get("finishType").getAsString());
        // The navigation screen finishes with code 3030, and its wayStr is 甲's id, the end client.
        assertEquals(3030, shadowOf(drive).getResultCode());
        assertEquals("1711", shadowOf(drive).getResultIntent().getStringExtra("wayStr"));

        // the page replays the trip
        pageBridge.OpenLocus(code);
        // OpenLocus starts the replay screen, and its recurrence_map is taken from the next
        // activity.
        MapView replay = AppDriver.next().findViewById(R.id.recurrence_map);
        // The replay shows one polyline and one marker titled 回放.
        AppDriver.waitFor(() -> lines(replay) == 1 && count(replay, "回放") == 1);
        // The one line has as many points as the trip has records; with n records the list is [n].
        assertEquals(java.util.Arrays.asList(records.size()), points(replay));
    }

    /**
     * Signing in alone has to store my position, and the values it stores are the fix set in
     * setUp.
     */
    @Test
    public void myPositionIsReportedWhenMyAccountAsksForIt() throws Exception {
        AppDriver.signIn("13800001801", "123456");
        // Positions are stored asynchronously, so the test polls the table until a row for user
        // 1801 exists.
        AppDriver.waitFor(() -> StubServer.store().find("positions", "userId", 1801) != null);
        JsonObject mine = StubServer.store().find("positions", "userId", 1801);
        assertEquals(39.9087, mine.get("lat").getAsDouble(), 1e-6);
        assertEquals(116.3975, mine.get("lng").getAsDouble(), 1e-6);
    }

    @Test
    public void scannedPicturesSignInOnAComputerAndFetchAnApproval() throws Exception {
        // Granted here because setUp leaves the camera out and the scanner is opened next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity main = AppDriver.signIn("13800001702", "123456");
        // The menu is a popup, and its scan_con entry opens the QR scanner as the next activity.
        main.findViewById(R.id.show_menu).performClick();
        popup().getContentView().findViewById(R.id.scan_con).performClick();
        ScanQRCodesActivity scan = (ScanQRCodesActivity) AppDriver.next();

        // a picture with no code in it: the scanner stays, nothing is asked
        pick(scan, null);
        // A blank 240×240 picture holds no code: nothing is started and the scanner stays open.
        assertEquals(null, shadowOf(scan).getNextStartedActivity());
        assertTrue(!scan.isFinishing());

        // a computer's sign-in code: confirmed on the next screen
        pick(scan, "d3f1a2c4-17aa-4e1b-9c61-0a1b2c3d4e51");
        // A sign-in code opens the confirm screen, and the check below makes sure of its type.
        Activity confirm = AppDriver.next();
        assertTrue(confirm instanceof ScanQrActivity);
        confirm.findViewById(R.id.scan_login).performClick();
        AppDriver.waitFor(confirm::isFinishing);
        // The confirm marks the store's row for this uuid as confirmed and sets it to the
        // signed-in user, 1702.
        JsonObject login = StubServer.store().find("scanLogins", "uuid", "d3f1a2c4-17aa-4e1b-9c61-0a1b2c3d4e51");
        assertEquals("confirmed", login.get("status").getAsString());
        assertEquals(1702, login.get("userId").getAsInt());

        // another computer's code, turned down: no sign-in, and no word of one
        JsonObject other = new JsonObject();
        other.addProperty("uuid", "d3f1a2c4-17aa-4e1b-9c61-0a1b2c3d4e52");
        other.addProperty("status", "waiting");
        StubServer.store().table("scanLogins").add(other);
        pick(scan, "d3f1a2c4-17aa-4e1b-9c61-0a1b2c3d4e52");
        Activity refuse = AppDriver.next();
        // Toasts are cleared just before the cancel, so only a toast caused by it could break the
        // null check.
        ShadowToast.reset();
        refuse.findViewById(R.id.scan_cancel_log).performClick();
        AppDriver.waitFor(refuse::isFinishing);
        assertEquals("cancelled", other.get("status").getAsString());
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        // an approval's link: the approval fetched by its id, and the link itself not opened
        pick(scan, "http://127.0.0.1/approval?id=1701&type=1");
        // The approval's title comes from the server, found by the link's id 1701, and is not
        // taken from the link.
        Intent approval = nextIntent();
        assertEquals("采购申请", approval.getStringExtra("title"));
        assertEquals("1701", approval.getStringExtra("id"));
        // Nothing else was started, so the link itself was never opened.
        assertEquals(null, shadowOf(scan).getNextStartedActivity());
        // other two-part links open as they are
        pick(scan, "http://127.0.0.1/page?a=1&b=x");
        // The link has a query but no type, and it is passed on unchanged as url.
        assertEquals("http://127.0.0.1/page?a=1&b=x", nextIntent().getStringExtra("url"));
        pick(scan, "http://127.0.0.1/page?a=2&type=1");
        // type=1 on a path other than approval is also passed through unchanged.
        assertEquals("http://127.0.0.1/page?a=2&type=1", nextIntent().getStringExtra("url"));
    }

    /**
     * Seeds four positions and checks the seven-day window, the filter by person, a position-only
     * call and the cleanup of the joined-up map.
     */
    @Test
    public void trackRecordsShowTheWeekOfTheChosenPerson() throws Exception {
        // The seed times are 1 hour, 30 minutes and 10 minutes before now; one point of 1703 is 8
        // days old, outside the seven days.
        long now = System.currentTimeMillis();
        JsonArray positions = StubServer.store().table("positions");
        positions.add(position(1702, 39.90, 116.40, now - 3600000));
        positions.add(position(1702, 39.92, 116.42, now - 1800000));
        positions.add(position(1703, 31.23, 121.47, now - 600000));
        positions.add(position(1703, 31.00, 121.00, now - 8 * 86400000L));
        AppDriver.signIn("13800001701", "123456");
        // The track page is opened directly, because only its bridge is needed.
        Activity page = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), WorkDetailsActivity.class)
                .putExtra("id", "1").putExtra("url", HttpImpl.WebUrl + "appCustom/track?id=1"));
        WebClass bridge = (WebClass) shadowOf((WebView) page.findViewById(R.id.wv)).getJavascriptInterface("android");
        // locationRadio 1 comes with department and user lists, which fill the screen's filters.
        bridge.showTrack(
                "{\"locationRadio\":1,\"orgList\":[{\"id\":1702,\"label\":\"销售部\",\"userNum\":2},{\"id\":1703,\"label\":\"售后部\",\"userNum\":1}],"
                        + "\"userList\":[{\"id\":1701,\"label\":\"王五\"},{\"id\":1702,\"label\":\"赵六\"},{\"id\":1703,\"label\":\"钱七\"}]}");
        Activity records = AppDriver.next();
        MapView map = records.findViewById(R.id.record_map);
        // everyone's last 7 days (a marker per point, and the avatar when it has loaded)
        AppDriver.waitFor(() -> count(map, "1702start") >= 2 && count(map, "1703start") >= 1);

        // 钱七 alone, of all departments
        records.findViewById(R.id.user_sp).performClick();
        // The filter's list is a popup, and the loop below walks down first children until it
        // reaches the ListView.
        View list = popup().getContentView();
        // Only the first child of each level is followed, so the ListView has to lie on that path.
        while (!(list instanceof ListView)) {
            list = ((ViewGroup) list).getChildAt(0);
        }
        ((ListView) list).performItemClick(null, 3, 3);
        // Searching with the pick applied redraws the map with one person only.
        records.findViewById(R.id.search_btn).performClick();
        // One polyline and no markers of 1702 show that only 1703 is left.
        AppDriver.waitFor(() -> count(map, "1703start") >= 1 && count(map, "1702start") == 0 && lines(map) == 1);
        // 1703 has two rows but the 8-day-old one falls outside the window, which leaves a line of
        // one point.
        assertEquals(java.util.Arrays.asList(1), points(map));

        // the positions a page gives, with no lists to filter by: a search asks all again
        bridge.showTrack("{\"locationRadio\":2,\"location\":[]}");
        // A search on the screen opened for locationRadio 2, which has no lists, must still run;
        // idling lets it finish.
        AppDriver.next().findViewById(R.id.search_btn).performClick();
        AppDriver.idle();

        // the page's joined-up map, once left, takes no more of the page's searches
        bridge.ligatureMap("[{\"lists\":[{\"position\":{\"lat\":39.9,\"lng\":116.4},\"title\":\"甲\"}]}]", "cb", "w1");
        // The next activity is the joined-up map, which is ended straight away by AppDriver.end.
        AppDriver.next();
        AppDriver.end();
        // No receiver for the returnSearchUsr action may remain whose class is nested in
        // LigatureMapActivity.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("jaldelia.com.returnSearchUsr"))
                .stream().noneMatch(r -> r.getClass().getEnclosingClass() == LigatureMapActivity.class));
    }

    /**
     * A video is played from a stored file id, then an avatar is taken with the camera from the
     * Mine tab and uploaded.
     */
    @Test
    public void aPagesVideoPlaysAndACameraPictureBecomesMyPicture() throws Exception {
        // putFile returns the id that the page passes on, wrapped in quotes as a JSON string.
        String fid = StubServer.store().putFile("visit.mp4", "video/mp4", "mp4 bytes".getBytes("UTF-8"));
        Activity main = AppDriver.signIn("13800001703", "123456");
        Activity page = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), WorkDetailsActivity.class)
                .putExtra("id", "1").putExtra("url", HttpImpl.WebUrl + "appCustom/visit?id=1"));
        ((WebClass) shadowOf((WebView) page.findViewById(R.id.wv)).getJavascriptInterface("android")).startPlayVideo("\"" + fid + "\"");
        Activity player = AppDriver.next();
        // The player's VideoView is the first child of the gsy container.
        VideoView video = (VideoView) ((ViewGroup) player.findViewById(R.id.gsy)).getChildAt(0);
        // downloaded from the server, then played
        AppDriver.waitFor(() -> shadowOf(video).getVideoURIString() != null);
        // The video URI is a local file path, and the file holds the bytes that were stored on the
        // server.
        File copy = new File(shadowOf(video).getVideoURIString());
        assertEquals("mp4 bytes", new String(java.nio.file.Files.readAllBytes(copy.toPath()), "UTF-8"));
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        player.findViewById(R.id.toolbar_back).performClick();
        // Leaving through the toolbar's back button finishes the player with result code 1002.
        assertEquals(1002, shadowOf(player).getResultCode());

        // Mine, my profile, my picture from the camera
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ((ViewGroup) main.findViewById(R.id.tabTwoType)).getChildAt(4).performClick();
        // Idling lets the tab switch finish before mine_userinfo is clicked.
        AppDriver.idle();
        main.findViewById(R.id.mine_userinfo).performClick();
        Activity info = AppDriver.next();
        // These taps go through tap(View), because these buttons guard against double taps by wall
        // time.
        tap(info.findViewById(R.id.user_info_hread));
        tap(popup().getContentView().findViewById(R.id.create_live_btn));
        Intent photoIntent = nextIntent();
        // The photo screen is started by hand from the captured intent, so its own camera request
        // can be read.
        Activity photo = AppDriver.start(photoIntent);
        Intent capture = shadowOf(photo).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The shot is written where the capture was told to put it: a file of that name in the
        // photo screen's files directory.
        File shot = new File(photo.getFilesDir(), ((android.net.Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // A 64×64 JPEG is enough for the screen to treat the capture as a real picture.
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(photo).receiveResult(capture, Activity.RESULT_OK, null);
        // After RESULT_OK the photo screen returns the path of the shot.
        assertEquals(shot.getPath(), shadowOf(photo).getResultIntent().getStringExtra("path"));
        // The photo screen's result is handed to the profile screen under the original intent,
        // which starts the upload.
        shadowOf(info).receiveResult(photoIntent, shadowOf(photo).getResultCode(), shadowOf(photo).getResultIntent());
        AppDriver.waitFor(() -> ShadowToast.showedToast("头像上传成功"));
    }

    /** Picks from the gallery a picture holding the text as a QR code (none when null). */
    private static void pick(ScanQRCodesActivity scan, String text) throws Exception {
        // past the picker's double-tap guard (its last tap may be of an earlier test, whose clock ran on)
        Intent gallery = null;
        // Up to 600 one-second steps: a click inside the guard starts nothing, so the loop clicks
        // until the gallery is started.
        for (int i = 0; i < 600 && gallery == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            scan.findViewById(R.id.top_openpicture).performClick();
            gallery = shadowOf(scan).getNextStartedActivity();
        }
        assertTrue(gallery != null);
        // The uptime in the name keeps each picture separate from earlier ones in the same cache.
        File picture = new File(scan.getCacheDir(), "scan" + SystemClock.uptimeMillis() + ".png");
        // null gives a blank bitmap with no code; any other text is drawn as a 240×240
        // black-on-white QR code.
        Bitmap bitmap = text == null ? Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888)
                : CreateQRCodeUtil.createQRCodeBitmap(text, 240, 240, "UTF-8", "H", "2", Color.BLACK, Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        // Both paths are set, because the scanner may read either one of them.
        media.setRealPath(picture.getPath());
        media.setPath(picture.getPath());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        // Calls the picker's result listener directly instead of the gallery screen; the click
        // above is what has set that listener.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(picked);
        AppDriver.idle();
    }

    /**
     * Static, so it keeps the previous test's bridge until openClientMap replaces it.
     */
    private static WebClass pageBridge;

    /** Signs in and opens a business page, whose bridge hands its client table to the client map. */
    private static ClientMapActivity openClientMap() throws Exception {
        // Signing in comes first, so the page and the map load with this account.
        AppDriver.signIn("13800001701", "123456");
        Intent work = new Intent(RuntimeEnvironment.getApplication(), WorkDetailsActivity.class)
                .putExtra("id", "1").putExtra("url", HttpImpl.WebUrl + "appCustom/client?id=1");
        Activity page = AppDriver.start(work);
        pageBridge = (WebClass) shadowOf((WebView) page.findViewById(R.id.wv)).getJavascriptInterface("android");
        // The table and actions above, with the form list: the first entry is loaded to confirm a
        // trip, and the second is handed to navigation.
        pageBridge.ClientInfo(CLIENTS, "客户表", "undefined", "d1", "d2", true, true, "sl", ACTIONS, "[\"app/naviForm\",\"app/visit\"]", "{}");
        ClientMapActivity map = (ClientMapActivity) AppDriver.next();
        MapView mapView = map.findViewById(R.id.client_map);
        // Counts only titled markers, because the map may add others such as the user's own
        // position.
        AppDriver.waitFor(() -> {
            int clients = 0;
            for (Marker m : mapView.getMap().getMapScreenMarkers()) {
                clients += m.getTitle() != null ? 1 : 0;
            }
            // The zoom is reapplied on every poll, so the next count again sees all three clients
            // on screen.
            mapView.getMap().moveCamera(CameraUpdateFactory.zoomTo(3));
            return clients == 3;
        });
        return map;
    }

    /** Routes to 甲 by way of 丙, starts navigation and has the page confirm it; the next screen. */
    private static Intent startTrip(ClientMapActivity map, MapView mapView) throws Exception {
        // Plans the route to 甲 first; the stop is added only once the navigation bar and the route
        // are there.
        tap(mapView, JIA, false);
        click(popup().getContentView(), "导航");
        AppDriver.waitFor(() -> map.findViewById(R.id.navi_ll).getVisibility() == View.VISIBLE && lines(mapView) > 0);
        tap(mapView, BING, false);
        // way_yes is found inside the map view after tapping 丙, and clicking it adds 丙 as a stop.
        View window = mapView.findViewById(R.id.way_yes);
        window.performClick();
        map.findViewById(R.id.navi_start).performClick();
        WebView page = (WebView) popup().getContentView().findViewById(R.id.client_path_web);
        // Starting loads the form list's first entry in the popup's web view, where the trip is
        // confirmed.
        assertEquals(HttpImpl.WebUrl + "app/naviForm", shadowOf(page).getLastLoadedUrl());
        // the page confirms: gotoNavigation
        ((WebClass) shadowOf(page).getJavascriptInterface("android")).gotoNavigation();
        return nextIntent();
    }

    /** Centres the map on the point and taps there (a long press when asked). */
    static void tap(MapView mapView, LatLng at, boolean longPress) {
        // a pause since the last tap, so that this one is no double tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Zoom 14 with the point centred puts its marker in the middle of the view.
        mapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(at, 14));
        float x = mapView.getWidth() / 2f;
        float y = mapView.getHeight() / 2f - 4;
        // DOWN and UP share the down time t, so they form one gesture.
        long t = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        if (longPress) {
            // With longPress the finger is held for one second of looper time before it lifts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        AppDriver.idle();
    }

    /** A tap past the app's double-tap guard, which counts wall time. */
    private static void tap(View view) throws InterruptedException {
        // The 600 ms are real time, because looper idling does not move the clock that this guard
        // reads.
        Thread.sleep(600);
        view.performClick();
        AppDriver.idle();
    }

    /** The next activity the app starts, past the system's permission dialogs. */
    static Intent nextIntent() throws Exception {
        Intent next = AppDriver.nextIntent();
        // An intent without a component whose action is a permission request is skipped; the first
        // other intent is returned.
        while (next.getComponent() == null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
            next = AppDriver.nextIntent();
        }
        return next;
    }

    /**
     * Idling first lets a pending popup appear; the latest popup may already be dismissed, so
     * callers check isShowing.
     */
    static PopupWindow popup() {
        AppDriver.idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Clicks the view with this text, or its nearest ancestor that takes clicks. */
    static void click(View root, String text) {
        // The text must be in the tree, otherwise v is null and the loop throws, which fails the
        // test.
        View v = find(root, text);
        // Walks up from the text to its nearest ancestor with a click listener, because labels
        // often take no clicks themselves.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        AppDriver.idle();
    }

    /**
     * Depth-first in child order, so the first exact text match wins, and partial matches are
     * ignored.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * One row of the positions table, with time in epoch milliseconds.
     */
    private static JsonObject position(int userId, double lat, double lng, long time) {
        JsonObject p = new JsonObject();
        p.addProperty("userId", userId);
        p.addProperty("lat", lat);
        p.addProperty("lng", lng);
        p.addProperty("time", time);
        return p;
    }

    /** The markers of this title. */
    private static int count(MapView mapView, String title) {
        // Counts over all overlays, not just those on screen as getMapScreenMarkers does, so the
        // counts do not depend on zoom.
        int n = 0;
        for (Object o : overlays(mapView)) {
            n += o instanceof Marker && title.equals(((Marker) o).getTitle()) ? 1 : 0;
        }
        return n;
    }

    private static int lines(MapView mapView) {
        // Each polyline gives one entry in points(), so this is the number of lines drawn.
        return points(mapView).size();
    }

    /** The number of points of each line. */
    private static List<Integer> points(MapView mapView) {
        // One size per polyline, in the order the map keeps them, so a single line of three points
        // gives [3].
        List<Integer> points = new ArrayList<>();
        for (Object o : overlays(mapView)) {
            if (o instanceof com.amap.api.maps.model.Polyline) {
                points.add(((com.amap.api.maps.model.Polyline) o).getPoints().size());
            }
        }
        return points;
    }

    private static List<?> overlays(MapView mapView) {
        try {
            // AMap's private overlays list is read by reflection; a missing field ends as an
            // AssertionError.
            java.lang.reflect.Field f = com.amap.api.maps.AMap.class.getDeclaredField("overlays");
            f.setAccessible(true);
            // Copied, so changes that the map makes later do not affect a loop over the result.
            return new ArrayList<>((List<?>) f.get(mapView.getMap()));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
