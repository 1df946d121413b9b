/*
 * Recursive-descent parser that turns a credential condition string into an Expression tree.
 * Whitespace is removed first. parseExpression reads primaries joined by '&' or '|', parsePrimary
 * handles parenthesised groups, and parseCredential reads one term. All three share and advance
 * the single cursor pos, so each parser instance can parse its input only once.
 */
package com.vallalor.digitalcard.util.daparse;

import java.util.ArrayList;
import java.util.List;

public class ExpressionParser {
    private String input;
    /**
     * Index of the next unread character; each parse method leaves it just past what it consumed.
     */
    private int pos = 0;

    public ExpressionParser(String input) {
        // 移除所有空白符（换行、制表符、空格等）
        this.input = input.replaceAll("\\s+", "");
    }

    public Expression parse() {
        return parseExpression();
    }

    /**
     * Operators bind left to right with no precedence, so "a&b|c" becomes ((a&b)|c). The loop
     * stops at any other character, such as the ')' that closes a group.
     */
    private Expression parseExpression() {
        Expression expr = parsePrimary();

        while (pos < input.length()) {
            char op = input.charAt(pos);
            if (op == '&' || op == '|') {
                pos++;
                Expression right = parsePrimary();
                expr = new BinaryExpression(expr, right, op);
            } else {
                break;
            }
        }

        return expr;
    }

    /**
     * Empty input, or input that ends right after an operator, makes charAt throw
     * StringIndexOutOfBoundsException.
     */
    private Expression parsePrimary() {
        if (input.charAt(pos) == '(') {
            pos++; // Skip '('
            Expression expr = parseExpression();
            // The character is skipped without checking that it is ')'.
            pos++; // Skip ')'
            return expr;
        } else {
            return parseCredential();
        }

    }

    /**
     * Reads an optional '!' or '*' prefix, with an optional '(' after it, then a type made of
     * letters and digits, then, after ':', attributes up to ')' or the end of input. Example:
     * "!(card:name&age)" gives opt "!", type "card" and attributes [name, age].
     */
    private CredentialExpression parseCredential() {
        int start = pos;
        String opt = null;
        boolean paren = false;
        //前缀操作符 ! 或 *
        if (input.charAt(pos) == '!' || input.charAt(pos) == '*') {
            pos++;
            opt = input.substring(start, pos);
            //跳过操作符后的 '('
            if (input.charAt(pos) == '(') {
                pos++;
                paren = true;
            }
            start = pos;
        }
        while (pos < input.length() && Character.isLetterOrDigit(input.charAt(pos))
                && input.charAt(pos) != ':') {
            pos++;
        }
        String type = input.substring(start, pos);
        List<String> attributes = new ArrayList<>();

        if (pos < input.length() && input.charAt(pos) == ':') {
            pos++; // Skip ':'
            start = pos;
            // Here '&' and '|' split attributes instead of acting as operators, so outside
            // parentheses "a:x&b" yields type a with attributes [x, b]. A further ':' drops the
            // text read so far, so "a:b:c" yields [c].
            while (pos < input.length() && input.charAt(pos) != ')') {
                if (input.charAt(pos) == '&' || input.charAt(pos) == '|') {
                    attributes.add(input.substring(start, pos));
                    pos++; // Skip '&' or '|'
                    start = pos;
                } else if (input.charAt(pos) == ':') {
                    pos++; // Skip ':'
                    start = pos;
                } else {
                    pos++;
                }
            }
            attributes.add(input.substring(start, pos));
        }
        CredentialExpression credentialExpression = new CredentialExpression(type, attributes);
        credentialExpression.setOpt(opt);
        //操作符后带 '(' 时跳过结尾的 ')'
        if (paren && pos < input.length() && input.charAt(pos) == ')') {
            pos++;
        }
        return credentialExpression;
    }
}
