/*
 * Holds the card-creation flow's state as public MutableLiveData fields that callers read and post
 * to directly, with no methods of its own. Every field is created eagerly but starts with no
 * value, so observers see nothing until a caller sets one, and nothing here enforces an order.
 */
package com.vallalor.digitalcard.mvvm.card.createcard;

import androidx.lifecycle.MutableLiveData;

import com.vallalor.common.mvvm.BaseViewModel;
import com.vallalor.digitalcard.util.key.KeyBean;

import java.util.ArrayList;

public class CreateCardViewModel extends BaseViewModel {

    public MutableLiveData<Integer> step = new MutableLiveData<>();
    public MutableLiveData<String> password = new MutableLiveData<>();
    public MutableLiveData<ArrayList<String>> mnemonicWords = new MutableLiveData<>();
    public MutableLiveData<KeyBean> rootKeyBean = new MutableLiveData<>();
    public MutableLiveData<KeyBean> m0KeyBean = new MutableLiveData<>();
    public MutableLiveData<KeyBean> m1KeyBean = new MutableLiveData<>();
    public MutableLiveData<Boolean> returnDid= new MutableLiveData<>();
    public MutableLiveData<Boolean> isFingerPrint= new MutableLiveData<>();
    public MutableLiveData<String> did = new MutableLiveData<>();
    public MutableLiveData<String> didDoc= new MutableLiveData<>();
}
