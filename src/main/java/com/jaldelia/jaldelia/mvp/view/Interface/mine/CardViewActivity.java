/*
 * Lists the user's bank cards and offers a button that opens the add-card page. It fills
 * BaseActivity's hooks: inject wires MinePresenter in through Dagger, initView sets up the toolbar
 * and a single-column list, and initData asks the presenter for all cards. The presenter's answer
 * arrives in refreshView, which builds a new adapter from the returned card data.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.mine;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.adapter.mine.AllCardAdapter;
import com.jaldelia.jaldelia.entity.mine.AllCardEntity;
import com.jaldelia.jaldelia.mvp.contract.MineContract;
import com.jaldelia.jaldelia.mvp.di.DaggerMineComponent;
import com.jaldelia.jaldelia.mvp.di.MineModels;
import com.jaldelia.jaldelia.mvp.presenter.MinePresenter;
import com.jaldelia.mvp.model.entity.BaseEntity;
import com.jaldelia.mvp.view.BaseActivity;

import java.util.HashMap;

public class CardViewActivity extends BaseActivity<MinePresenter> implements MineContract.IMineView {
    private ImageView toolbarBack;
    private TextView  toolbarTitle;
    private RecyclerView cardLv;
    private Button addCard;
    private AllCardAdapter allCardAdapter;

    @Override
    public void initView() {
        addCard = (Button) findViewById(R.id.add_card);
        addCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPage(AddCardActivity.class);
            }
        });
        toolbarBack = (ImageView) findViewById(R.id.toolbar_back);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarTitle.setText("银行卡");
        cardLv = (RecyclerView) findViewById(R.id.card_lv);
        // One span with orientation 1 (vertical) gives a single-column list.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, 1);
        cardLv.setLayoutManager(staggeredGridLayoutManager);
    }


    @Override
    public int bindLayout() {
        return R.layout.activity_card_view;
    }

    @Override
    public void inject() {
        DaggerMineComponent.builder().mineModels(new MineModels(this)).build().inject(this);
    }

    @Override
    public void initData() {
        HashMap<String,Object> map = new HashMap<>();
        // The map is empty, so this screen adds no parameters of its own to the request.
        p.requestAllCard(map);
    }

    @Override
    public void refreshView(BaseEntity baseEntity) {
        // Other entity types are ignored. Each card response replaces the adapter with a fresh
        // one.
        if (baseEntity instanceof AllCardEntity){
            AllCardEntity allCardEntity = (AllCardEntity) baseEntity;
            allCardAdapter =new AllCardAdapter(allCardEntity.getData());
            cardLv.setAdapter(allCardAdapter);
        }
    }

    /**
     * Network errors and logout leave this screen unchanged.
     */
    @Override
    public void netWorkError(Context context) {

    }

    @Override
    public void outLogin() {

    }
}
