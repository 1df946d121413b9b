/*
 * A node of a parsed credential condition: a CredentialExpression leaf or a BinaryExpression.
 */
package com.vallalor.digitalcard.util.daparse;

public interface Expression {
}
