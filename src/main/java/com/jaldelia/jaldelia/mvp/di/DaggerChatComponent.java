/*
 * Implements ChatComponent by writing a newly built ChatPresenter into each target screen. A
 * component is created once through the Builder, which demands a ChatModels module. Each
 * injectChat overload then delegates to a private injector, which builds a presenter from a fresh
 * ChatModel plus the module's view and hands it to the activity or fragment base injector. Nothing
 * is cached, so the module's view is the only state that injections share.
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
import com.jaldelia.jaldelia.mvp.model.ChatModel;
import com.jaldelia.jaldelia.mvp.presenter.ChatPresenter;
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
import com.jaldelia.mvp.view.BaseActivity_MembersInjector;
import com.jaldelia.mvp.view.BaseFragment_MembersInjector;

import dagger.internal.Preconditions;

public final class DaggerChatComponent implements ChatComponent {
  /**
   * This is the single module given to the builder. Its view is reused for every presenter this
   * component creates, so all injected screens talk to that same view object.
   */
  private final ChatModels chatModels;

  /**
   * The constructor is private, so instances come only from Builder.build, which has already
   * checked that the module is set.
   */
  private DaggerChatComponent(ChatModels chatModelsParam) {
    this.chatModels = chatModelsParam;
  }

  /**
   * Typical use is builder().chatModels(module).build(), followed by injectChat on each screen.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds a new presenter on each call. The model is constructed directly rather than through the
   * module's chatModel method, and the view is read through the view factory, which rejects null.
   * For example, two injectChat calls yield two presenters and two separate ChatModel instances,
   * both holding the same view.
   */
  private ChatPresenter getChatPresenter() {
    return new ChatPresenter(new ChatModel(), ChatModels_ChatViewFactory.chatView(chatModels));
  }

  @Override
  public void injectChat(ChatActivity activity) {
    injectChatActivity(activity);
  }

  @Override
  public void injectChat(ContactsFragment fragment) {
    injectContactsFragment(fragment);
  }

  @Override
  public void injectChat(ChatSingleActivity activity) {
    injectChatSingleActivity(activity);
  }

  @Override
  public void injectChat(AddGroupActivity activity) {
    injectAddGroupActivity(activity);
  }

  @Override
  public void injectChat(ChatGroupActivity activity) {
    injectChatGroupActivity(activity);
  }

  @Override
  public void injectChat(SearchActivity activity) {
    injectSearchActivity(activity);
  }

  @Override
  public void injectChat(SearchImgActivity activity) {
    injectSearchImgActivity(activity);
  }

  @Override
  public void injectChat(SearchUrlActivity activity) {
    injectSearchUrlActivity(activity);
  }

  @Override
  public void injectChat(FragmentActivity activity) {
    injectFragmentActivity(activity);
  }

  @Override
  public void injectChat(ScanQrActivity activity) {
    injectScanQrActivity(activity);
  }

  @Override
  public void injectChat(GroupFlowActivity activity) {
    injectGroupFlowActivity(activity);
  }

  @Override
  public void injectChat(RichTextActivity activity) {
    injectRichTextActivity(activity);
  }

  @Override
  public void injectChat(GroupFlowDetailsActivity activity) {
    injectGroupFlowDetailsActivity(activity);
  }

  @Override
  public void injectChat(GroupAfficheActivity activity) {
    injectGroupAfficheActivity(activity);
  }

  @Override
  public void injectChat(GroupAfficheDetailsActivity activity) {
    injectGroupAfficheDetailsActivity(activity);
  }

  @Override
  public void injectChat(GroupFlowListActivity activity) {
    injectGroupFlowListActivity(activity);
  }

  @Override
  public void injectChat(ScanQRCodesActivity activity) {
    injectScanQRCodesActivity(activity);
  }

  @Override
  public void injectChat(MoreQuoteActivity activity) {
    injectMoreQuoteActivity(activity);
  }

  @Override
  public void injectChat(StartDingActivity activity) {
    injectStartDingActivity(activity);
  }

  @Override
  public void injectChat(DingInfoActivity activity) {
    injectDingInfoActivity(activity);
  }

  @Override
  public void injectChat(DingReadUserActivity activity) {
    injectDingReadUserActivity(activity);
  }

  @Override
  public void injectChat(DingListActivity activity) {
    injectDingListActivity(activity);
  }

  /**
   * Stores a fresh presenter on the activity through the base-activity members injector. The other
   * activity injectors below follow the same pattern.
   */
  private ChatActivity injectChatActivity(ChatActivity instance) {
    BaseActivity_MembersInjector.injectP(instance, getChatPresenter());
    return instance;
  }

  /**
   * ContactsFragment is routed through the fragment base injector, so its presenter goes to the
   * base fragment's member rather than an activity's.
   */
  private ContactsFragment injectContactsFragment(ContactsFragment instance) {
    BaseFragment_MembersInjector.injectP(instance, getChatPresenter());
    return instance;
  }

  private ChatSingleActivity injectChatSingleActivity(ChatSingleActivity instance) {
    BaseActivity_MembersInjector.injectP(instance, getChatPresenter());
    return instance;
  }

  private AddGroupActivity injectAddGroupActivity(AddGroupActivity instance) {
    BaseActivity_MembersInjector.injectP(instance, getChatPresenter());
    return instance;
  }

  private ChatGroupActivity injectChatGroupActivity(ChatGroupActivity instance) {
    BaseActivity_MembersInjector.injectP(instance, getChatPresenter());
    return instance;
  }

  private SearchActivity injectSearchActivity(SearchActivity instance) {
    BaseActivity_MembersInjector.injectP(instance, getChatPresenter());
    return instance;
  }

  private SearchImgActivity injectSearchImgActivity(SearchImgActivity instance) {
    BaseActivity_MembersInjector.injectP(instance, getChatPresenter());
    return instance;
  }

  private SearchUrlActivity injectSearchUrlActivity(SearchUrlActivity instance) {
    BaseActivity_MembersInjector.injectP(instance, getChatPresenter());
    return instance;
  }

  /**
   * FragmentActivity here is the class imported from the view main package, not a platform class.
   * It takes the activity path like the others.
   */
  private FragmentActivity injectFragmentActivity(FragmentActivity instance) {
    BaseActivity_MembersInjector.injectP(instance, getChatPresenter());
    return instance;
  }

  /**
   * ScanQrActivity comes from the login view package but still receives a chat presenter from this
   * component.
   */
  private ScanQrActivity injectScanQrActivity(ScanQrActivity instance) {
    BaseActivity_MembersInjector.injectP(instance, getChatPresenter());
    return instance;
  }

  private GroupFlowActivity injectGroupFlowActivity(GroupFlowActivity instance) {
    BaseActivity_MembersInjector.injectP(instance, getChatPresenter());
    return instance;
  }

  private RichTextActivity injectRichTextActivity(RichTextActivity instance) {
    BaseActivity_MembersInjector.injectP(instance, getChatPresenter());
    return instance;
  }

  private GroupFlowDetailsActivity injectGroupFlowDetailsActivity(GroupFlowDetailsActivity instance) {
    BaseActivity_MembersInjector.injectP(instance, getChatPresenter());
    return instance;
  }

  private GroupAfficheActivity injectGroupAfficheActivity(GroupAfficheActivity instance) {
    BaseActivity_MembersInjector.injectP(instance, getChatPresenter());
    return instance;
  }

  private GroupAfficheDetailsActivity injectGroupAfficheDetailsActivity(GroupAfficheDetailsActivity instance) {
    BaseActivity_MembersInjector.injectP(instance, getChatPresenter());
    return instance;
  }

  private GroupFlowListActivity injectGroupFlowListActivity(GroupFlowListActivity instance) {
    BaseActivity_MembersInjector.injectP(instance, getChatPresenter());
    return instance;
  }

  /**
   * ScanQRCodesActivity and ScanQrActivity are separate targets with separate overloads, despite
   * their similar names.
   */
  private ScanQRCodesActivity injectScanQRCodesActivity(ScanQRCodesActivity instance) {
    BaseActivity_MembersInjector.injectP(instance, getChatPresenter());
    return instance;
  }

  private MoreQuoteActivity injectMoreQuoteActivity(MoreQuoteActivity instance) {
    BaseActivity_MembersInjector.injectP(instance, getChatPresenter());
    return instance;
  }

  private StartDingActivity injectStartDingActivity(StartDingActivity instance) {
    BaseActivity_MembersInjector.injectP(instance, getChatPresenter());
    return instance;
  }

  private DingInfoActivity injectDingInfoActivity(DingInfoActivity instance) {
    BaseActivity_MembersInjector.injectP(instance, getChatPresenter());
    return instance;
  }

  private DingReadUserActivity injectDingReadUserActivity(DingReadUserActivity instance) {
    BaseActivity_MembersInjector.injectP(instance, getChatPresenter());
    return instance;
  }

  /**
   * This is the last activity injector. A new target needs a matching interface overload, a
   * forwarding override and a private injector like this one.
   */
  private DingListActivity injectDingListActivity(DingListActivity instance) {
    BaseActivity_MembersInjector.injectP(instance, getChatPresenter());
    return instance;
  }

  /**
   * Collects the one required module before the component can exist.
   */
  public static final class Builder {
    private ChatModels chatModels;

    private Builder() {
    }

    /**
     * A null module is rejected at once with a NullPointerException. Only the module reference is
     * checked here, so a null view inside it passes.
     */
    public Builder chatModels(ChatModels chatModels) {
      this.chatModels = Preconditions.checkNotNull(chatModels);
      return this;
    }

    /**
     * Throws IllegalStateException if chatModels was never called, since ChatModels has no
     * no-argument constructor the builder could fall back on.
     */
    public ChatComponent build() {
      Preconditions.checkBuilderRequirement(chatModels, ChatModels.class);
      return new DaggerChatComponent(chatModels);
    }
  }
}
