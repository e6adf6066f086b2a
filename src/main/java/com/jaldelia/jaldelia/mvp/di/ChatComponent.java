/*
 * Declares the injection entry points for twenty-two screen classes, all served by the ChatModels
 * module. Each injectChat overload takes one screen and fills its injected members. The
 * implementation builds a new presenter on every call, pairing a freshly made model with the
 * single view object held by the module. A caller must first build the component with a ChatModels
 * instance, then call injectChat on a screen before that screen uses its presenter.
 */
package com.jaldelia.jaldelia.mvp.di;

import com.jaldelia.jaldelia.msg.activity.chat.ChatActivity;
import com.jaldelia.jaldelia.msg.activity.chat.GroupAfficheActivity;
import com.jaldelia.jaldelia.msg.activity.chat.GroupAfficheDetailsActivity;
import com.jaldelia.jaldelia.msg.activity.chat.GroupFlowActivity;
import com.jaldelia.jaldelia.msg.activity.chat.GroupFlowDetailsActivity;
import com.jaldelia.jaldelia.msg.activity.chat.GroupFlowListActivity;
import com.jaldelia.jaldelia.msg.activity.chat.MoreQuoteActivity;
import com.jaldelia.jaldelia.msg.activity.chat.RichTextActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.login.ScanQrActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.main.FragmentActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.main.ScanQRCodesActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.AddGroupActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.ChatGroupActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.ChatSingleActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.ContactsFragment;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.DingInfoActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.DingListActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.DingReadUserActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.SearchActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.SearchImgActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.SearchUrlActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.StartDingActivity;

import dagger.Component;

/**
 * ChatModels is the only listed module. Because its one constructor needs a view, the component
 * builder cannot create the module by itself, and it must be handed one.
 */
@Component(modules = ChatModels.class)
public interface ChatComponent {
    /**
     * An overload is chosen at compile time from the argument's declared type, so the caller must
     * hold the concrete screen type. A reference typed as a shared base class matches none of
     * these methods.
     */
    void injectChat(ChatActivity activity);
    /**
     * This is the one fragment target. Its implementation writes through the fragment base
     * injector instead of the activity one.
     */
    void injectChat(ContactsFragment fragment);
    void injectChat(ChatSingleActivity activity);
    void injectChat(AddGroupActivity activity);
    void injectChat(ChatGroupActivity activity);
    void injectChat(SearchActivity activity);
    void injectChat(SearchImgActivity activity);
    void injectChat(SearchUrlActivity activity);
    void injectChat(FragmentActivity activity);
    void injectChat(ScanQrActivity activity);
    void injectChat(GroupFlowActivity activity);
    void injectChat(RichTextActivity activity);
    void injectChat(GroupFlowDetailsActivity activity);
    void injectChat(GroupAfficheActivity activity);
    void injectChat(GroupAfficheDetailsActivity activity);
    void injectChat(GroupFlowListActivity activity);
    void injectChat(ScanQRCodesActivity activity);
    void injectChat(MoreQuoteActivity activity);
    void injectChat(StartDingActivity activity);
    void injectChat(DingInfoActivity activity);
    void injectChat(DingReadUserActivity activity);
    void injectChat(DingListActivity activity);
}
