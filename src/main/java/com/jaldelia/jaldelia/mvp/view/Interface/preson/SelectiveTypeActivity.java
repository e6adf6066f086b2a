/*
 * Lets the user build a selection of people, starting from a prior selection passed in as JSON,
 * and returns the combined result to the caller as JSON. initView reads the launch extras and
 * seeds allCheckBean, which every later step reads and extends. onCreate parses the config string
 * that initView stored, so it must run after initView. Category rows open AddressActivity (request
 * 201) and the header opens SearchUserActivity (request 404); onActivityResult either merges
 * search picks into allCheckBean or relays the answer. Every return to the caller uses result code
 * 301 with the JSON under "addressCheck".
 */
package com.jaldelia.jaldelia.mvp.view.Interface.preson;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.entity.preson.CheckBean;
import com.jaldelia.jaldelia.mvp.view.Interface.web.ComConFigBean;
import com.jaldelia.jaldelia.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectiveTypeActivity extends AppCompatActivity implements View.OnClickListener {
    private RelativeLayout orgCheck, roleCheck, depCheck, inRoleCheck;
    /**
     * Running selection that is sent back to the caller. Its three lists are created in initView,
     * so it never starts with null lists.
     */
    private CheckBean allCheckBean = new CheckBean();
    /**
     * Incoming selection as parsed from the selectedUser extra; it stays the default instance when
     * that extra is absent.
     */
    private CheckBean checkBean = new CheckBean();
    private LinearLayout org_head;
    private TextView checked;
    private String selectedUser;
    private TextView toolbar_title;
    private String checkType;
    private TextView checkcon;
    private Button commit_btn;
    private RelativeLayout check_view;
    private String comConfig;
    private ComConFigBean comConFigBean;

    private static final String TAG = "SelectiveTypeActivity";
    private RelativeLayout indep_check;
    private ImageView toolbar_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selective_type);
        Log.i(TAG, "onCreate: ");
        initView();
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.toolbar_bg).autoNavigationBarDarkModeEnable(true, 0.2f).init();
        // Gson returns null for a null string, so a launch without comConfig leaves comConFigBean
        // null and takes the fallbacks below.
        comConFigBean = new Gson().fromJson(comConfig, ComConFigBean.class);
        toolbar_title.setText(SpUtils.readData("companyName"));
        // The maximum shown falls back to 999 when no config was parsed.
        if(comConFigBean != null)
        checkcon.setText(comConFigBean.getMaxNum() + "");
        else checkcon.setText(999+ "");
        commit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Commit sends the whole running selection, including picks merged from search,
                // not only the incoming one.
                String checkUserList = new Gson().toJson(allCheckBean);
                Intent values = new Intent();
                values.putExtra("addressCheck", checkUserList);
                setResult(301, values);
                finish();
            }
        });
        // Without a config, no category row is made visible here. With one, each row is shown only
        // when its config section has isShow set.
        if (comConFigBean == null) return;
        if (comConFigBean.getFrame().isIsShow()) {
            orgCheck.setVisibility(View.VISIBLE);
        }
        if (comConFigBean.getRole().isIsShow()) {
            roleCheck.setVisibility(View.VISIBLE);
        }
        if (comConFigBean.getOrg().isIsShow()) {
            depCheck.setVisibility(View.VISIBLE);
        }
        if (comConFigBean.getRoleToUser().isIsShow()) {
            inRoleCheck.setVisibility(View.VISIBLE);
        }


    }

    private void initView() {
        Intent intent = this.getIntent();
        // When the launch has no extras, getExtras() is null and the caught exception leaves
        // comConfig and selectedUser null.
        try {
            comConfig = intent.getExtras().getString("comConfig", null);
            selectedUser = intent.getExtras().getString("selectedUser", null);
        } catch (NullPointerException e) {
        }
        // Fresh lists come first, then copies of the incoming lists are added. This keeps the
        // caller's selection and gives the later addAll and isEmpty calls a list to work on.
        allCheckBean.setCheckOrgList(new ArrayList<>());
        allCheckBean.setCheckRoleList(new ArrayList<>());
        allCheckBean.setCheckUserList(new ArrayList<>());
        if (selectedUser != null) {
            checkBean = new Gson().fromJson(selectedUser, CheckBean.class);
            if (checkBean != null) {
                if (checkBean.getCheckRoleList() != null) {
                    allCheckBean.getCheckRoleList().addAll(checkBean.getCheckRoleList());
                }
                if (checkBean.getCheckOrgList() != null) {
                    allCheckBean.getCheckOrgList().addAll(checkBean.getCheckOrgList());
                }
                if (checkBean.getCheckUserList() != null) {
                    allCheckBean.getCheckUserList().addAll(checkBean.getCheckUserList());
                }
            }
        }

        LogUtils.json(checkBean);

        checked = (TextView) findViewById(R.id.checked);
        checkcon = (TextView) findViewById(R.id.checkcon);
        commit_btn = (Button) findViewById(R.id.commit_btn);
        toolbar_back = (ImageView) findViewById(R.id.toolbar_back);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        orgCheck = (RelativeLayout) findViewById(R.id.org_check);
        roleCheck = (RelativeLayout) findViewById(R.id.role_check);
        depCheck = (RelativeLayout) findViewById(R.id.dep_check);
        inRoleCheck = (RelativeLayout) findViewById(R.id.in_role_check);
        indep_check = (RelativeLayout) findViewById(R.id.indep_check);
        org_head = (LinearLayout) findViewById(R.id.org_head);
        // The count shown is the number of users in the incoming selection; onActivityResult
        // updates it after search merges.
        if (checkBean != null && checkBean.getCheckUserList() != null) {
            checked.setText(checkBean.getCheckUserList().size() + "");
        }
        org_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("searchUserType", "org");

                // Search receives the selection collected so far.
                if (selectedUser != null || !allCheckBean.getCheckUserList().isEmpty()) {
                    bundle.putString("checkBeaned", new Gson().toJson(allCheckBean));
                } else {
                    bundle.putString("checkBeaned", null);
                }
                bundle.putString("cantCheckBean", null);

                // maxNum is only passed when a config was parsed.
                if (comConFigBean != null)
                bundle.putInt("maxNum", comConFigBean.getMaxNum());
                Intent intent = new Intent(view.getContext(), SearchUserActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 404);
            }
        });
        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // All five rows share the onClick below, so the view id decides the type sent to
        // AddressActivity.
        orgCheck.setOnClickListener(this);
        roleCheck.setOnClickListener(this);
        depCheck.setOnClickListener(this);
        inRoleCheck.setOnClickListener(this);
        indep_check.setOnClickListener(this);
        check_view = (RelativeLayout) findViewById(R.id.check_view);
        toolbar_back.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.org_check:
                // setType changes the shared comConFigBean itself, so the type set by one click
                // stays on it until another row is clicked.
                comConFigBean.setType("org");
                break;
            case R.id.role_check:
                comConFigBean.setType("role");
                break;
            case R.id.dep_check:
                comConFigBean.setType("dep");
                break;
            case R.id.in_role_check:
                comConFigBean.setType("inrole");
                break;
            // indep_check and any other view land here and open AddressActivity with whatever type
            // the config already carries.
            default:
                break;
        }
        Intent intent = new Intent(this, AddressActivity.class);
        intent.putExtra("comConfig",new Gson().toJson(comConFigBean));
        // the selection collected so far, so that the category's answer keeps the search picks
        intent.putExtra("selectedUser", new Gson().toJson(allCheckBean));
        // The answer comes back to onActivityResult as request 201.
        startActivityForResult(intent, 201);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // AddressActivity's answer (result 102) is passed straight back to the caller with result
        // 301 and this screen closes, without merging into allCheckBean here.
        if (requestCode == 201 && resultCode == 102) {
            String addressCheck = data.getStringExtra("addressCheck");
            Intent values = new Intent();
            values.putExtra("addressCheck", addressCheck);
            setResult(301, values);
            finish();
        } else if (requestCode == 404 && resultCode == 1012) {
            // Search result 1012 merges the picks into allCheckBean and keeps this screen open for
            // more picking.
            String searchCheck = data.getExtras().getString("searchCheck");
            CheckBean checkBean = new Gson().fromJson(searchCheck, CheckBean.class);
            // Each search pick is compared by getId() against every user already held, and only
            // picks with no match are appended, rebuilt from id and label. Example: held ids are 1
            // and 2 and search returns 2 and 3, so only 3 is added and the count reads 3.
            for (int i = 0; i < checkBean.getCheckUserList().size(); i++) {
                boolean isTure = false;
                if (allCheckBean.getCheckUserList() != null) {
                    for (int j = 0; j < allCheckBean.getCheckUserList().size(); j++) {
                        if (checkBean.getCheckUserList().get(i).getId() == allCheckBean.getCheckUserList().get(j).getId()) {
                            isTure = true;
                        }
                    }
                } else {
                    List<CheckBean.CheckUserList> checkUserLists = new ArrayList<>();
                    allCheckBean.setCheckUserList(checkUserLists);
                    isTure = false;
                }
                if (!isTure) {
                    // A pick whose add throws NullPointerException is skipped, and the loop goes
                    // on with the next one.
                    try {
                        allCheckBean.getCheckUserList().add(new CheckBean.CheckUserList(checkBean.getCheckUserList().get(i).getId(), checkBean.getCheckUserList().get(i).getLabel()));
                    } catch (NullPointerException e) {
                    }
                }
            }
            if (allCheckBean.getCheckUserList() != null)
                checked.setText(allCheckBean.getCheckUserList().size() + "");
        }
        else if (requestCode == 404 && resultCode == 1013) {
            // Result 1013 merges the same way, then returns the merged selection at once with
            // result 301 and closes.
            String searchCheck = data.getExtras().getString("searchCheck");
            CheckBean checkBean = new Gson().fromJson(searchCheck, CheckBean.class);
            // A missing search answer, or one without a user list, is tolerated here, and the
            // current selection is returned unchanged.
            if (checkBean != null && checkBean.getCheckUserList() != null) {
                for (int i = 0; i < checkBean.getCheckUserList().size(); i++) {
                    boolean isTure = false;
                    if (allCheckBean.getCheckUserList() != null) {
                        for (int j = 0; j < allCheckBean.getCheckUserList().size(); j++) {
                            if (checkBean.getCheckUserList().get(i).getId() == allCheckBean.getCheckUserList().get(j).getId()) {
                                isTure = true;
                            }
                        }
                    } else {
                        List<CheckBean.CheckUserList> checkUserLists = new ArrayList<>();
                        allCheckBean.setCheckUserList(checkUserLists);
                        isTure = false;
                    }
                    if (!isTure) {
                            allCheckBean.getCheckUserList().add(new CheckBean.CheckUserList(checkBean.getCheckUserList().get(i).getId(), checkBean.getCheckUserList().get(i).getLabel()));
                    }
                }
            }
            String checkUserList = new Gson().toJson(allCheckBean);
            Intent values = new Intent();
            values.putExtra("addressCheck", checkUserList);
            setResult(301, values);
            finish();
        }
    }
}
