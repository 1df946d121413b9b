/*
 * Holds import-flow state in LiveData: the step, password, fingerprint and import-status holders
 * are created lazily by their getters and reused afterwards, while returnDid is a public field
 * created eagerly. Nothing here sets values; callers must reach the lazy holders through the
 * getters, since the private fields stay null until then.
 */
package com.vallalor.digitalcard.mvvm.card.importcard;

import androidx.lifecycle.MutableLiveData;

import com.vallalor.common.mvvm.BaseViewModel;

public class ImportCardViewModel extends BaseViewModel {
    private MutableLiveData<Integer> step;
    private MutableLiveData<String> password;

    public MutableLiveData<Integer> getStep() {
        if (null == step) {
            step = new MutableLiveData<>();
        }
        return step;
    }

    public MutableLiveData<String> getPassword() {
        if (null == password) {
            password = new MutableLiveData<>();
        }
        return password;
    }


    public MutableLiveData<Boolean> returnDid = new MutableLiveData<>();

    public MutableLiveData<Boolean> getIsFingerPrint() {
        if (null == isFingerPrint) {
            isFingerPrint = new MutableLiveData<>();
        }
        return isFingerPrint;
    }

    private MutableLiveData<Boolean> isFingerPrint;


    public MutableLiveData<Integer> getImportStatus() {
        if (null == importStatus) {
            importStatus = new MutableLiveData<>();
        }
        return importStatus;
    }

    private MutableLiveData<Integer> importStatus;


}
