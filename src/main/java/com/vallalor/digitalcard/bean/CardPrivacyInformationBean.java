/*
 * The private part of a card: the mnemonic words. It is kept only as encrypted JSON
 * (CARD_PRIVATE_INFO), never in CARD_INFO.
 */
package com.vallalor.digitalcard.bean;

import java.util.ArrayList;

/**
 * 卡包隐私信息实体
 */
public class CardPrivacyInformationBean {
    private ArrayList<String> mnemonic;  //助记词

    public ArrayList<String> getMnemonic() {
        return mnemonic;
    }

    public void setMnemonic(ArrayList<String> mnemonic) {
        this.mnemonic = mnemonic;
    }
}
