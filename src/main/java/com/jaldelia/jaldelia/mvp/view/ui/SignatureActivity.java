/*
 * Lets the user draw a signature and hands it back as text. The toolbar back button closes without
 * a result, the clear button empties the pad, and submit refuses an empty pad, then renders the
 * pad to a bitmap, encodes it and stores it before finishing. SignView keeps every stroke in one
 * Path fed by touch events. That same Path decides emptiness and is drawn both on screen and into
 * the exported bitmap.
 */
package com.jaldelia.jaldelia.mvp.view.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.utils.JaldeLiaSPKey;
import com.jaldelia.jaldelia.utils.SpUtils;
import com.jaldelia.jaldelia.utils.ToastUtils;

import java.io.ByteArrayOutputStream;

/**
 * 手写签名: 确定后把签名图(PNG 的 Base64)存入 SP web_sign, 以 7845 返回, 由 WebClass.returnSign 交给网页
 */
public class SignatureActivity extends AppCompatActivity implements View.OnClickListener {
    private SignView signView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature);
        ((TextView) findViewById(R.id.toolbar_title)).setText("签名");
        signView = findViewById(R.id.sign_view);
        findViewById(R.id.toolbar_back).setOnClickListener(this);
        findViewById(R.id.sign_clear).setOnClickListener(this);
        findViewById(R.id.sign_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.toolbar_back) {
            finish();
        } else if (id == R.id.sign_clear) {
            signView.clear();
        } else if (id == R.id.sign_submit) {
            // isEmpty reflects the path, so it is true before any stroke and again after clear.
            if (signView.isEmpty()) {
                ToastUtils.showMsg("请先签名");
                return;
            }
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // PNG ignores the quality value, so 100 changes nothing; the output is lossless.
            signView.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, bos);
            // NO_WRAP keeps the Base64 text on a single line with no line breaks.
            SpUtils.saveData(JaldeLiaSPKey.webSign, Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP));
            setResult(7845);
            finish();
        }
    }

    /**
     * 签名板: 跟随手指画线
     */
    public static class SignView extends View {
        private final Path path = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public SignView(Context context, AttributeSet attrs) {
            super(context, attrs);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            // The stroke width is 6dp converted to pixels, e.g. 18px on a density-3 screen.
            paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // ACTION_DOWN starts a new contour without erasing earlier ones, and returning true
            // for it is what makes the view receive the MOVE events that follow.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                path.moveTo(event.getX(), event.getY());
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                path.lineTo(event.getX(), event.getY());
            } else {
                // UP and any other action add nothing to the path and fall through to the default
                // handling.
                return super.onTouchEvent(event);
            }
            invalidate();
            return true;
        }

        public void clear() {
            path.reset();
            invalidate();
        }

        public boolean isEmpty() {
            return path.isEmpty();
        }

        /**
         * 白底签名图, 大小与签名板相同
         */
        public Bitmap getBitmap() {
            // Needs the view to be laid out, because createBitmap rejects a zero width or height;
            // the white fill comes first so draw paints the strokes over an opaque background
            // rather than transparency.
            Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            draw(canvas);
            return bitmap;
        }
    }
}
