/*
 * Reads selection options from the starting Intent and hosts a PersonFragment in R.id.person_fl
 * configured with them. onCreate reads every extra first and then calls setFragment, so the
 * fragment receives the values just read. setFragment builds one Bundle holding a Gson-serialized
 * ComConFigBean (type "org", a member cap and a frame setting) next to the raw Intent options.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.preson;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.db.ContactsBean;
import com.jaldelia.jaldelia.mvp.view.Interface.web.ComConFigBean;

import java.util.List;

public class AddPersonActivity extends AppCompatActivity implements PersonFragment.CallBack {
    /**
     * maxNum stays 0 when the "maxNum" extra is absent or cannot be read, and setFragment turns
     * that 0 into 999.
     */
    private int addUser, maxNum;
    private String selectedUser = null;
    private boolean showGroup;
    private boolean selectGroup;
    private Fragment personFragment;
    private boolean showCon;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_person);
        addUser = getIntent().getIntExtra("addUser",0);
        selectedUser = getIntent().getStringExtra("selectedUser");
        showGroup = getIntent().getBooleanExtra("showGroup",false);
        selectGroup = getIntent().getBooleanExtra("selectGroup",false);
        showCon = getIntent().getBooleanExtra("showCon",false);

        // getExtras() can return null when the Intent has no extras; the exception is swallowed,
        // so startup continues with maxNum left at 0.
        try{
            maxNum = getIntent().getExtras().getInt("maxNum");
        }catch (Exception err){

        }
        setFragment();
    }
    private void setFragment() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        Bundle bundle = new Bundle();
        ComConFigBean bean = new ComConFigBean();
        // A cap of 0 becomes 999 and any other value is passed through, e.g. maxNum 5 gives
        // setMaxNum(5).
        if(maxNum != 0){
            bean.setMaxNum(maxNum);
        }else {
            bean.setMaxNum(999);
        }

        bean.setType("org");
        bean.setFrame(new ComConFigBean.FrameBean(true,true,true));
        bundle.putString("json",new Gson().toJson(bean));
        bundle.putInt("addUser",addUser);
        bundle.putString("selectedUser",selectedUser);
        bundle.putBoolean("showGroup",showGroup);
        bundle.putBoolean("selectGroup",selectGroup);
        bundle.putBoolean("showCon",showCon);
        // Reuses a fragment already attached to person_fl and only adds a new PersonFragment when
        // none is found, so two fragments are not stacked in the container.
        if (personFragment == null) personFragment = supportFragmentManager.findFragmentById(R.id.person_fl);
        if (personFragment == null) {
            personFragment = PersonFragment.newInstance();
            fragmentTransaction.add(R.id.person_fl, personFragment);
        }else{
            fragmentTransaction.show(personFragment);
        }
        // Arguments are attached before commit so the fragment can read them when it is created.
        personFragment.setArguments(bundle);
        fragmentTransaction.commit();
    }

    @Override
    public void check(List<ContactsBean> tempPersonList) {

    }
}
