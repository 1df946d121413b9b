/*
 * Tree node for credential conditions: AND and OR nodes group child nodes, while CREDENTIAL nodes
 * carry a credential type and an optional single attribute.
 */
package com.vallalor.digitalcard.util.daparse;

import java.util.ArrayList;
import java.util.List;

public class CredentialNode {

    public enum Type {
        AND, OR, CREDENTIAL
    }

    Type type;
    String credentialType;
    String attribute;

    /**
     * Created empty for every node, CREDENTIAL nodes included; nothing here limits which node
     * types get children.
     */
    public List<CredentialNode> children = new ArrayList<>();


    public CredentialNode(Type type) {
        this.type = type;
    }

    public CredentialNode(String credentialType) {
        this.type = Type.CREDENTIAL;
        this.credentialType = credentialType;
    }

    public CredentialNode(String credentialType, String attribute) {
        this.type = Type.CREDENTIAL;
        this.credentialType = credentialType;
        this.attribute = attribute;
    }

    @Override
    public String toString() {
        switch (type) {
            case CREDENTIAL:
                // Example: type "card" with attribute "name" prints "card:name", and without an
                // attribute just "card". AND and OR print fixed marker text only, not their
                // children.
                return credentialType + (attribute != null ? ":" + attribute : "");
            case AND:
                return "and-----?";
            case OR:
                return "or-----?";
        }
        return "";
    }
}
