/*
 * Holds one parsed credential term: a credential type, its attribute names and an optional prefix
 * operator, and renders it back as text.
 */
package com.vallalor.digitalcard.util.daparse;

import java.util.List;

/**
 * 凭证表达式
 */
public class CredentialExpression implements Expression {
    String type;

    List<String> attributes;

    private String opt;

    public CredentialExpression(String type, List<String> attributes) {
        this.type = type;
        this.attributes = attributes;
    }

    public List<String> getAttributes() {
        return attributes;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        // Example: opt "!", type "card" and attributes [name, age] give "!card:name&age".
        // Attributes are always joined with '&', even if '|' separated them in the input.
        return (opt != null ? opt : "") + type + (attributes.isEmpty() ? "" : ":" + String.join("&", attributes));
    }

    public String getOpt() {
        return opt;
    }

    public void setOpt(String opt) {
        this.opt = opt;
    }
}
