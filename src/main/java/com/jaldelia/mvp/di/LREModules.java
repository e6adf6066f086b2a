/*
 * Dagger module that keeps the view handed to its constructor and exposes it, plus a binding that
 * returns the model it receives.
 */
package com.jaldelia.mvp.di;

import com.jaldelia.mvp.contract.LREContract;

import dagger.Module;
import dagger.Provides;

@Module
public class LREModules {
    /**
     * Set only in the constructor; a null here makes the generated view factory throw.
     */
    private LREContract.LREView lreView;
    public LREModules(LREContract.LREView lreView) {
      this.lreView=lreView;
    }

    @Provides
    public LREContract.LREView providerView(){
      return lreView;
    }

    @Provides
    public LREContract.LREModel providerModel(LREContract.LREModel lreModel){
      return lreModel;
    }
}
