/*
 * Parses small credential expressions with ExpressionParser and checks the tree it returns. Binary
 * & and | nodes are grouped left to right unless brackets say otherwise, and CredentialExpression
 * leaves carry an optional prefix, a type and the attributes listed after a colon.
 */
package com.vallalor.digitalcard.util.daparse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class ExpressionParserTest {

    @Test
    public void operatorsBindLeftToRightAndParenthesesGroup() {
        Expression e = new ExpressionParser("a & b | c").parse();
        // The first pair is grouped first, so | is the root and (a&b) is its left operand.
        assertEquals("((a&b)|c)", e.toString());
        BinaryExpression or = (BinaryExpression) e;
        assertEquals('|', or.getOperator());
        assertEquals('&', ((BinaryExpression) or.getLeft()).getOperator());

        assertEquals("(a&(b|c))", new ExpressionParser("a&(b|c)").parse().toString());
        // a bracketed term after a prefix closes its bracket, and the terms after it stay
        assertEquals("(*a:x&b)", new ExpressionParser("*(a:x)&b").parse().toString());
        assertEquals("(!a&b)", new ExpressionParser("!(a)&b").parse().toString());
    }

    @Test
    public void prefixesAndAttributes() {
        BinaryExpression e = (BinaryExpression) new ExpressionParser("!(card:name&age)&*phone").parse();
        CredentialExpression optional = (CredentialExpression) e.getLeft();
        assertEquals("!", optional.getOpt());
        assertEquals("card", optional.getType());
        // Inside the bracket the part before the colon is the type and the &-separated names after
        // it are the attributes, so !(card:name&age) is one leaf, not a binary node.
        assertEquals(Arrays.asList("name", "age"), optional.getAttributes());
        CredentialExpression all = (CredentialExpression) e.getRight();
        assertEquals("*", all.getOpt());
        assertEquals("phone", all.getType());
        assertTrue(all.getAttributes().isEmpty());

        CredentialExpression plain = (CredentialExpression) new ExpressionParser("member").parse();
        // With no prefix, getOpt is null rather than an empty string.
        assertNull(plain.getOpt());
        assertEquals("member", plain.getType());
    }
}
