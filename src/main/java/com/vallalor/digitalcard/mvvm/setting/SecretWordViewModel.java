/*
 * Holds two LiveData values, an integer step and a list of mnemonic words, that other code sets
 * and observes; no logic of its own uses them.
 */
package com.vallalor.digitalcard.mvvm.setting;

import androidx.lifecycle.MutableLiveData;

import com.vallalor.common.mvvm.BaseViewModel;

import java.util.ArrayList;

public class SecretWordViewModel extends BaseViewModel {
    private MutableLiveData<Integer> step;
    private MutableLiveData<ArrayList<String>> mnemonicWords;

    /**
     * Each getter creates its LiveData on the first call, and every later caller shares that same
     * instance.
     */
    public MutableLiveData<Integer> getStep() {
        if (null == step) {
            step = new MutableLiveData<>();
        }
        return step;
    }

    /**
     * 助记词
     */
    public MutableLiveData<ArrayList<String>> getMnemonicWords() {
        if (null == mnemonicWords) {
            mnemonicWords = new MutableLiveData<>();
        }
        return mnemonicWords;
    }
}
