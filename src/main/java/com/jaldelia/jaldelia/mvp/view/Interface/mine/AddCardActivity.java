/*
 * Runs a form for adding a bank card and hands the entered values to the presenter. initView binds
 * the views and wires three handlers: the back button, a text watcher on the card-number field and
 * the submit button. The text watcher runs a Luhn check and fills in the bank name when the number
 * passes. Submit checks the required fields in a fixed order. The first empty field, or an
 * unticked agreement box, gets a toast, a red hint and a posted scroll to a position that
 * topInScroll computes; only when every check passes is a parameter map built and passed to
 * p.requestAddCard.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.mine;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.mvp.contract.MineContract;
import com.jaldelia.jaldelia.mvp.di.DaggerMineComponent;
import com.jaldelia.jaldelia.mvp.di.MineModels;
import com.jaldelia.jaldelia.mvp.presenter.MinePresenter;
import com.jaldelia.jaldelia.mvp.view.ui.ContentWithSpaceEditText;
import com.jaldelia.jaldelia.utils.BankInfoUtil;
import com.jaldelia.jaldelia.utils.ToastUtils;
import com.jaldelia.mvp.model.entity.BaseEntity;
import com.jaldelia.mvp.view.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class AddCardActivity extends BaseActivity<MinePresenter> implements MineContract.IMineView {

    private ImageView toolbarBack;
    private TextView toolbarTitle;
    private TextView toolbarTitleLite;
    private ImageView showMenu;
    private RelativeLayout commonToolbar;
    private LinearLayout changeCom;
    private TextView comName;
    private RelativeLayout commonToolbarBack;
    private LinearLayout draftsLl;
    private TextView draftsNum;
    /**
     * Name field; it is checked first on submit, so it is the one reported when several fields are
     * empty at once.
     */
    private EditText cardUserNameEd;
    /**
     * Holds a ContentWithSpaceEditText (cast in initView) even though the field is declared with
     * the plain EditText type.
     */
    private EditText cardUserNumEd;
    private EditText cardMasterNameEd;
    /**
     * Also a ContentWithSpaceEditText; onCheckCard strips spaces from its text before validating,
     * while submit copies the raw text into the map.
     */
    private EditText cardCardNumEd;
    private EditText cardTipoEd;
    private EditText cardBankEd;
    private EditText cardBranchEd;
    private EditText cardUidEd;
    private EditText cardKeyEd;
    private EditText cardPublickeyEd;
    private EditText cardPrivitikeyEd;
    private Button addCard;
    private TextView finishChange;
    private TextView cardUserNum;
    private TextView cardUserName;
    private ImageView scanBankNum;
    private ImageView scanUserNum;
    /**
     * Agreement box; submission stops with a toast until it is ticked.
     */
    private CheckBox checkBox;

    /**
     * Scroll view that topInScroll measures against, so every field scrolled to on a failed check
     * has to sit inside it.
     */
    private ScrollView cardSv;
    private EditText cardBankPhoneEd;
    private EditText cardBankCodeEd;
    private ImageView zxingBotton;

    @Override
    public int bindLayout() {
        return R.layout.activity_add_card;
    }

    /**
     * Each view is looked up once here from the activity_add_card layout and reused by the
     * listeners below.
     */
    @Override
    public void initView() {
        toolbarBack = findViewById(R.id.toolbar_back);
        toolbarTitle = findViewById(R.id.toolbar_title);
        checkBox = findViewById(R.id.check_box);
        cardSv = findViewById(R.id.card_sv);
        scanUserNum = findViewById(R.id.scan_user_num);
        scanBankNum = findViewById(R.id.scan_bank_num);
        scanUserNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        scanBankNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        cardUserNameEd = findViewById(R.id.card_user_name_ed);
        // The cast needs the layout's card_user_num_ed view to be a ContentWithSpaceEditText; any
        // other type throws ClassCastException here.
        cardUserNumEd = (ContentWithSpaceEditText) findViewById(R.id.card_user_num_ed);
        cardMasterNameEd = findViewById(R.id.card_master_name_ed);
        cardCardNumEd = (ContentWithSpaceEditText) findViewById(R.id.card_card_num_ed);
        cardTipoEd = findViewById(R.id.card_tipo_ed);
        cardBankEd = findViewById(R.id.card_bank_ed);
        cardBranchEd = findViewById(R.id.card_branch_ed);
        cardUidEd = findViewById(R.id.card_uid_ed);
        cardKeyEd = findViewById(R.id.card_key_ed);
        cardPublickeyEd = findViewById(R.id.card_publickey_ed);
        cardPrivitikeyEd = findViewById(R.id.card_privitikey_ed);
        cardBankPhoneEd = findViewById(R.id.card_bank_phone_ed);
        cardBankCodeEd = findViewById(R.id.card_bank_code_ed);

        addCard = findViewById(R.id.add_card);
        toolbarBack.setVisibility(View.VISIBLE);
        // Back only finishes the activity, so anything typed into the form is discarded.
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolbarTitle.setText("添加银行卡");
        // onTextChanged fires on every edit, so the bank name is re-derived as each digit is
        // typed; the other two callbacks do nothing.
        cardCardNumEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                onCheckCard();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // 校验输入并提交银行卡
        addCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in field order and each one returns early, so one tap flags only the
                // first empty field; the red hint is visible because that field is empty.
                if (cardUserNameEd.getText().toString().isEmpty()) {
                    ToastUtils.showMsg("姓名不能为空");
                    cardUserNameEd.setHintTextColor(getResources().getColor(R.color.red));
                    // The scroll is posted so it runs on the UI queue after pending layout. The
                    // target y comes from the field's top within the scroll view, minus 80 pixels here.
                    cardSv.post(new Runnable() {
                        @Override
                        public void run() {
                            cardSv.smoothScrollTo(0, topInScroll(cardUserNameEd) - 80);

                        }
                    });

                    return;
                }
                if (cardUserNumEd.getText().toString().isEmpty()) {
                    ToastUtils.showMsg("身份证号不能为空");
                    cardUserNumEd.setHintTextColor(getResources().getColor(R.color.red));
                    cardSv.post(new Runnable() {
                        @Override
                        public void run() {
                            // No offset is subtracted here, so this field's top lands at the top
                            // edge of the scroll view, unlike the name field above.
                            cardSv.smoothScrollTo(0, topInScroll(cardUserNumEd));

                        }
                    });
                    return;
                }
                if (cardMasterNameEd.getText().toString().isEmpty()) {
                    ToastUtils.showMsg("户名不能为空");
                    cardMasterNameEd.setHintTextColor(getResources().getColor(R.color.red));
                    cardSv.post(new Runnable() {
                        @Override
                        public void run() {
                            cardSv.smoothScrollTo(0, topInScroll(cardMasterNameEd));

                        }
                    });
                    return;
                }
                if (cardCardNumEd.getText().toString().isEmpty()) {
                    ToastUtils.showMsg("卡号不能为空");
                    cardCardNumEd.setHintTextColor(getResources().getColor(R.color.red));
                    cardSv.post(new Runnable() {
                        @Override
                        public void run() {
                            cardSv.smoothScrollTo(0, topInScroll(cardCardNumEd));

                        }
                    });
                    return;
                }


                if (cardTipoEd.getText().toString().isEmpty()) {
                    ToastUtils.showMsg("银行类型不能为空");
                    cardTipoEd.setHintTextColor(getResources().getColor(R.color.red));
                    cardSv.post(new Runnable() {
                        @Override
                        public void run() {
                            cardSv.smoothScrollTo(0, topInScroll(cardTipoEd));

                        }
                    });
                    return;
                }
                if (cardBankEd.getText().toString().isEmpty()) {
                    ToastUtils.showMsg("所属银行不能为空");
                    cardBankEd.setHintTextColor(getResources().getColor(R.color.red));
                    cardSv.post(new Runnable() {
                        @Override
                        public void run() {
                            cardSv.smoothScrollTo(0, topInScroll(cardBankEd));

                        }
                    });
                    return;
                }
                if (cardBranchEd.getText().toString().isEmpty()) {
                    ToastUtils.showMsg("分行号不能为空");
                    cardBranchEd.setHintTextColor(getResources().getColor(R.color.red));
                    cardSv.post(new Runnable() {
                        @Override
                        public void run() {
                            cardSv.smoothScrollTo(0, topInScroll(cardBranchEd));

                        }
                    });
                    return;
                }
                if (cardUidEd.getText().toString().isEmpty()) {
                    ToastUtils.showMsg("UID不能为空");
                    cardUidEd.setHintTextColor(getResources().getColor(R.color.red));
                    cardSv.post(new Runnable() {
                        @Override
                        public void run() {
                            cardSv.smoothScrollTo(0, topInScroll(cardUidEd));

                        }
                    });
                    return;
                }
                if (cardKeyEd.getText().toString().isEmpty()) {
                    ToastUtils.showMsg("对称密钥不能为空");
                    cardKeyEd.setHintTextColor(getResources().getColor(R.color.red));
                    cardSv.post(new Runnable() {
                        @Override
                        public void run() {
                            cardSv.smoothScrollTo(0, topInScroll(cardKeyEd));

                        }
                    });
                    return;
                }
                if (cardPublickeyEd.getText().toString().isEmpty()) {
                    ToastUtils.showMsg("银行公钥不能为空");
                    cardPublickeyEd.setHintTextColor(getResources().getColor(R.color.red));
                    cardSv.post(new Runnable() {
                        @Override
                        public void run() {
                            cardSv.smoothScrollTo(0, topInScroll(cardPublickeyEd));

                        }
                    });
                    return;
                }
                if (cardPrivitikeyEd.getText().toString().isEmpty()) {
                    ToastUtils.showMsg("银行私钥不能为空");
                    cardPrivitikeyEd.setHintTextColor(getResources().getColor(R.color.red));
                    cardSv.post(new Runnable() {
                        @Override
                        public void run() {
                            cardSv.smoothScrollTo(0, topInScroll(cardPrivitikeyEd));

                        }
                    });
                    return;
                }

                // The agreement box is checked last, so it is reported only once every required
                // text field has content.
                if (!checkBox.isChecked()) {
                    ToastUtils.showMsg("请先勾选《服务协议》");
                    checkBox.setHintTextColor(getResources().getColor(R.color.red));
                    cardSv.post(new Runnable() {
                        @Override
                        public void run() {
                            cardSv.smoothScrollTo(0, topInScroll(checkBox));

                        }
                    });
                    return;
                }

                // isDef goes in as the Integer 0 while every other value is a String; phone is
                // copied without any emptiness check, so it can be an empty string.
                Map<String, Object> map = new HashMap<>();
                map.put("bankMainName", cardMasterNameEd.getText().toString());
                map.put("bankName", cardBankEd.getText().toString());
                map.put("bankNum", cardCardNumEd.getText().toString());
                map.put("bankType", cardTipoEd.getText().toString());
                map.put("bankpubkey", cardPublickeyEd.getText().toString());
                map.put("idCard", cardUserNumEd.getText().toString());
                map.put("isDef", 0);
                map.put("name", cardUserNameEd.getText().toString());
                map.put("phone", cardBankPhoneEd.getText().toString());
                map.put("privkey", cardPrivitikeyEd.getText().toString());
                map.put("sm4key", cardKeyEd.getText().toString());
                map.put("uid", cardUidEd.getText().toString());
                // p is the presenter inherited from BaseActivity, assigned through the injection
                // that inject() performs.
                p.requestAddCard(map);
            }


        });
    }

    @Override
    public void initData() {

    }

    /**
     * Builds a new Dagger component from a MineModels that wraps this view, then injects this
     * activity; AddCardActivity_MembersInjector is the injector that sets the presenter.
     */
    @Override
    public void inject() {
        DaggerMineComponent
                .builder()
                .mineModels(new MineModels(this))
                .build()
                .inject(this);
    }

    @Override
    public void outLogin() {

    }
    @Override
    public void refreshView(BaseEntity data) {

    }

    @Override
    public void netWorkError(Context context) {

    }

    /**
     * Returns the view's top edge in cardSv's coordinates: getDrawingRect gives the bounds in the
     * view's own coordinates, and offsetDescendantRectToMyCoords shifts them by each ancestor's
     * position up to cardSv. For example, a field at y 40 inside a section at y 600 gives 640. v
     * must be a descendant of cardSv, otherwise the offset call throws IllegalArgumentException.
     */
    private int topInScroll(View v) {
        Rect rect = new Rect();
        v.getDrawingRect(rect);
        cardSv.offsetDescendantRectToMyCoords(v, rect);
        return rect.top;
    }


    /**
     * 银行卡校验
     */
    public static boolean checkBankCard(String cardNumber) {
        // Accepts only 15 to 19 characters, and cardNumber must be non-null because its length is
        // read first. The last character is treated as the check digit and compared with the one
        // computed from the characters before it.
        if (cardNumber.length() < 15 || cardNumber.length() > 19) {
            return false;
        }

        char bit = getBankCardCheckCode(cardNumber.substring(0, cardNumber.length() - 1));

        // 'N' means the prefix held a non-digit, so any non-numeric input is rejected here rather
        // than compared.
        if (bit == 'N') {
            return false;
        }
        return cardNumber.charAt(cardNumber.length() - 1) == bit;
    }

    /**
     * 从不含校验位的银行卡卡号采用 Luhm 校验算法获得校验位
     */
    public static char getBankCardCheckCode(String nonCheckCodeBankCard){
        // Null, blank or non-digit input gives 'N' instead of a digit; matches needs the whole
        // string to be digits, so an embedded space also gives 'N'.
        if(nonCheckCodeBankCard == null || nonCheckCodeBankCard.trim().length() == 0
                || !nonCheckCodeBankCard.matches("\\d+")) {
            //如果传的不是数据返回N
            return 'N';
        }
        char[] chs = nonCheckCodeBankCard.trim().toCharArray();
        int luhmSum = 0;
        // Walks from the rightmost digit, with j counting positions from the right. Every even j
        // (0, 2, ...) is doubled because the check digit that follows will take the first odd
        // position. A doubled value over 9 has its digits summed, for example 8 becomes 16, then
        // 1+6 = 7.
        for(int i = chs.length - 1, j = 0; i >= 0; i--, j++) {
            int k = chs[i] - '0';
            if(j % 2 == 0) {
                k *= 2;
                k = k / 10 + k % 10;
            }
            luhmSum += k;
        }
        // Worked example: for 7992739871 the sum is 67, 67 % 10 = 7, so the check digit is 10 - 7
        // = 3. A sum ending in 0 gives '0' rather than 10.
        return (luhmSum % 10 == 0) ? '0' : (char)((10 - luhmSum % 10) + '0');
    }

    /**
     * 卡号有效时根据卡号填入银行名称
     */
    private void onCheckCard() {
        // Spaces are removed so a number typed with spaces is checked by its digits alone; an
        // empty field skips the check and leaves the bank name as it was.
        String cardNum = cardCardNumEd.getText().toString().replace(" ", "");
        if (!TextUtils.isEmpty(cardNum)) {//银行卡验证
            boolean isCard = checkBankCard(cardNum);
            // An invalid number leaves the bank field unchanged, so a name filled in for an
            // earlier valid number stays.
            if (isCard) {
                //设置银行名称
                BankInfoUtil bankInfoUtil = new BankInfoUtil(cardNum);
                // A new BankInfoUtil is built for each valid number, and its bank name overwrites
                // whatever is in the bank field, including text the user typed there.
                cardBankEd.setText(bankInfoUtil.getBankName());
            }
        }
    }
}
