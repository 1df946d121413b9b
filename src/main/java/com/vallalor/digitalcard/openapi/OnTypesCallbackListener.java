package com.vallalor.digitalcard.openapi;

import com.vallalor.digitalcard.bean.MemberCardBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Called by SyncCredentialTask when a sync ends: the distinct local credential types and the remote
 * list (null if it could not be fetched).
 */
public interface OnTypesCallbackListener {
    void onResult(ArrayList<String> types, List<MemberCardBean> originalList);
}
