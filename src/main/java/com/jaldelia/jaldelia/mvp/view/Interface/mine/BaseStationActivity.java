/*
 * Reads the phone's current GSM cell and resolves it to coordinates and an address through a
 * remote lookup that returns CSV, then shows both on screen. Tapping the location text starts a
 * worker thread that runs runnable. The worker calls getCellInfo, builds the query URL from the
 * four cell values, fetches and parses the reply with getLocation, and posts the outcome to
 * mHandler, which updates the views on the main thread. The worker writes the cell field before
 * posting success, and the handler reads it when formatting.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.mine;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.LogUtils;
import com.jaldelia.jaldelia.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class BaseStationActivity extends AppCompatActivity {
    TextView          locationText;
    TextView          cellText;
    /**
     * Written by the worker thread once a cell is read. The handler reads it only for success
     * messages, which are posted after that write.
     */
    SCell             cell   = null;
    private Thread    mThread;      //线程
    private final static int MSG_SUCCESS = 0;         //获取经纬度成功
    private final static int MSG_FAILURE = 1;        //获取经纬度失败
    /**
     * Created while the activity is being built, so its messages are handled on the main thread
     * and may update views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    // Success carries the SItude as msg.obj. Its fields still read "none" when the
                    // lookup answered with a status other than "0".
                    case MSG_SUCCESS:
                        String cellfo = "基站信息\n"
                                + "MCC：" + cell.MCC + "\nMNC：" + cell.MNC + "\n"
                                + "LAC：" + cell.LAC + "\nCID：" + cell.CID;
                        cellText.setText(cellfo);
                        SItude sItude = (SItude) msg.obj;
                        String text = "基站坐标\n" + "lon：" + sItude.longitude + "\nlat：" + sItude.latitude
                                + "\n地址：" + sItude.address;
                        locationText.setText(text);
                        Toast.makeText(BaseStationActivity.this, "解析基站位置成功", Toast.LENGTH_SHORT).show();
                        break;
                    case MSG_FAILURE:
                        Toast.makeText(BaseStationActivity.this, "网络解析基站位置失败", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Runs off the main thread because the lookup does network I/O.
            SCell sCell = getCellInfo();
            if (sCell == null) {
                mHandler.obtainMessage(MSG_FAILURE).sendToTarget();
                return;
            }
            cell = sCell;
            // The query carries MCC, MNC, LAC and the cell id, and asks for CSV output.
            String URL = "http://api.cellocation.com:81/cell/?mcc=" + cell.MCC + "&mnc=" + cell.MNC + "&lac=" + cell.LAC + "&ci=" + cell.CID + "&output=csv"; //获取经纬度URL
            SItude sItude = new SItude();
            // If getLocation throws, only a failure message is posted.
            try {
                sItude = getLocation(URL);
                //获取成功，把结果交给handler显示
                Message msg = mHandler.obtainMessage(MSG_SUCCESS, sItude);
                msg.sendToTarget();
            } catch (Exception e) {
                //获取经纬度失败，通知handler
                mHandler.obtainMessage(MSG_FAILURE).sendToTarget();
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        cellText = (TextView) findViewById(R.id.tv_longitude);
        locationText = (TextView) findViewById(R.id.location_change);
        locationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new lookup may start once the previous thread has finished.
                if (mThread == null || !mThread.isAlive()) {
                    try {
                        // Each lookup gets a new Thread object, because a Thread cannot be started
                        // twice.
                        mThread = new Thread(runnable);
                        mThread.start();
                    } catch (Exception e) {
                        Toast.makeText(BaseStationActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(BaseStationActivity.this, "已获取基站定位", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * 获取基站信息
     */
    public SCell getCellInfo() {
        // Returns null, not an empty cell, when location permission, a GSM location or a usable
        // operator code is missing. Either fine or coarse permission is enough.
        SCell cell = new SCell();
        //调用API获取基站信息
        TelephonyManager mTelephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing permission is logged and no cell is returned.
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.e("Error", "遇到权限问题");
            return null;
        }
        CellLocation cellLocation = mTelephonyManager.getCellLocation();
        // A cell location that is not GSM is handled the same as having none.
        GsmCellLocation location = cellLocation instanceof GsmCellLocation ? (GsmCellLocation) cellLocation : null;
        if (location == null) {
            Log.e("Error", "获取基站信息失败");
            return null;
        }
        String operator = mTelephonyManager.getNetworkOperator();
        // Requires more than three characters, so that the network part after the country code is
        // not empty.
        if (operator == null || operator.length() <= 3) {
            return null;
        }

        LogUtils.json(operator);
        // The first three characters are the country code and the rest the network code. For
        // example, "12345" gives MCC 123 and MNC 45. A non-numeric value throws
        // NumberFormatException.
        int mcc = Integer.parseInt(operator.substring(0, 3));
        int mnc = Integer.parseInt(operator.substring(3));

        int cid = location.getCid();
        int lac = location.getLac();
        //填装cell并返回
        cell.MCC = mcc;
        cell.MNC = mnc;
        cell.LAC = lac;
        cell.CID = cid;
        return cell;
    }
    /**
     * 基站信息类
     */
    public class SCell {
        public int MCC;    //移动国家代码
        public int MNC;    //移动网络号码
        public int LAC;    //位置区域码
        public int CID;    //基站编号
    }
    /**
     * 解析URL，获取服务器返回的内容
     */
    public String getWebData(String URL) {
        // Throws on any error. Response lines are joined with no separator.
        HttpClient client = new DefaultHttpClient();
        HttpGet get = new HttpGet(URL);
        String content = "";
        StringBuffer buffer = new StringBuffer();
        try {
            HttpResponse response = client.execute(get);
            HttpEntity entity = response.getEntity();
            BufferedReader reader = new BufferedReader(new InputStreamReader(entity.getContent()));
            String line = "";
            while ((line = reader.readLine()) != null)
                buffer.append(line);
            content = buffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            // Aborting the request releases the connection whether the read succeeded or failed.
            get.abort();
        }
        return content;
    }
    /**
     * 根据基站信息向服务器请求经纬度：经度（默认值：none）；纬度（默认值：none）
     */
    public SItude getLocation(String URL) {
        // Expects comma-separated fields: status, latitude, longitude, radius, address. For
        // example, 0,10.5,20.5,100,"Main St" gives latitude 10.5, longitude 20.5, radius 100 and
        // address Main St. Any status other than "0" leaves every field at "none".
        SItude sItude = new SItude();
        String webData = getWebData(URL);
        String fields[] = webData.split(",");
        if (fields[0].equals("0")) {
            sItude.latitude = fields[1];
            sItude.longitude = fields[2];
            sItude.radis = fields[3];
            sItude.address = fields[4].replace("\"","");
        }
        return sItude;
    }
    /**
     * 通过定位获取的经纬度类
     */
    public class SItude {
        /**
         * These defaults remain whenever the lookup status is not "0".
         */
        public String latitude = "none";
        public String longitude = "none";
        public String address = "none";
        public String radis = "none";
    }
}
