/*
 * Two conditions joined by '&' (both required) or '|' (either one).
 */
package com.vallalor.digitalcard.util.daparse;

/**
 * Nodes nest freely, since either side may itself be a BinaryExpression; the fields are final, so
 * a tree never changes once it is built.
 */
public class BinaryExpression implements Expression {
    private final Expression left;
    private final Expression right;
    private final char operator;

    public BinaryExpression(Expression left, Expression right, char operator) {
        this.left = left;
        this.right = right;
        this.operator = operator;
    }

    public Expression getLeft() {
        return left;
    }

    public Expression getRight() {
        return right;
    }

    public char getOperator() {
        return operator;
    }

    @Override
    public String toString() {
        // Fully parenthesised with no spaces, and each side is printed by its own toString; for
        // example, leaves printing A, B and C give (A&B) and then ((A&B)|C).
        return "(" + left + operator + right + ")";
    }
}
