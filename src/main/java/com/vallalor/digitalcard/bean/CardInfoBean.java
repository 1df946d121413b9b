/*
 * Models a card: its id, the currently selected DID account, a root public key and the list of all
 * DID accounts. Each account is the nested DIDAccountBean, holding a did, a did document, a name,
 * an image and a list of CardKeyBean entries. Fields are public and also have getters and setters,
 * so reading or writing either way has the same effect. Nothing links currentDID to didAccounts;
 * whether the current account is one of the listed ones depends on the code that fills them.
 */
package com.vallalor.digitalcard.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CardInfoBean implements Serializable {
    /**
     * Public like the fields below, so direct access and the accessor methods reach the same
     * value.
     */
    public String cardId;
    public DIDAccountBean currentDID;
    public String rootPublicKey;
    /**
     * Declared as ArrayList, not List, so setDidAccounts only accepts an ArrayList or a subclass.
     */
    public ArrayList<DIDAccountBean> didAccounts;

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public DIDAccountBean getCurrentDID() {
        return currentDID;
    }

    public void setCurrentDID(DIDAccountBean currentDID) {
        this.currentDID = currentDID;
    }

    public String getRootPublicKey() {
        return rootPublicKey;
    }

    public void setRootPublicKey(String rootPublicKey) {
        this.rootPublicKey = rootPublicKey;
    }

    public ArrayList<DIDAccountBean> getDidAccounts() {
        return didAccounts;
    }

    public void setDidAccounts(ArrayList<DIDAccountBean> didAccounts) {
        this.didAccounts = didAccounts;
    }

    /**
     * Static, so an account can be created without any CardInfoBean instance; being Serializable
     * lets it be written out as part of the card.
     */
    static public class DIDAccountBean implements Serializable{
        public String did;
        public String didDoc;
        public String name;
        public String image;
        /**
         * Null until set; the getter returns this same list object, not a copy.
         */
        public ArrayList<CardKeyBean> createKeyRequests;

        public String getDid() {
            return did;
        }

        public void setDid(String did) {
            this.did = did;
        }

        public String getDidDoc() {
            return didDoc;
        }

        public void setDidDoc(String didDoc) {
            this.didDoc = didDoc;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public ArrayList<CardKeyBean> getCreateKeyRequests() {
            return createKeyRequests;
        }

        public void setCreateKeyRequests(ArrayList<CardKeyBean> createKeyRequests) {
            this.createKeyRequests = createKeyRequests;
        }
    }
}
