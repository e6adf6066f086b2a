/*
 * Dagger module that hands an externally supplied chat view to the object graph and exposes the
 * concrete chat model under its contract interface.
 */
package com.jaldelia.jaldelia.mvp.di;

import com.jaldelia.jaldelia.mvp.contract.ChatContract;
import com.jaldelia.jaldelia.mvp.model.ChatModel;

import dagger.Module;
import dagger.Provides;

@Module
public class ChatModels {
    private ChatContract.IChatView view;
    public ChatModels(ChatContract.IChatView iChatView) {
        this.view=iChatView;
    }
    @Provides
    public ChatContract.IChatView chatView(){
        return view;
    }
    @Provides
    public ChatContract.IChatModel chatModel(ChatModel chatModel){
        return chatModel;
    }
}
