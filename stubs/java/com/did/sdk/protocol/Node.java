/*
 * Replacement for the outside DID SDK (com.did.sdk, served by no registry): a node of a Merkle tree
 * (util/merkle/MerkleTree builds the trees): its hash (hex), its number and its children.
 */
package com.did.sdk.protocol;

public class Node {
    private String hash;
    private int index;
    private Node left;
    private Node right;

    public Node(String hash) {
        this.hash = hash;
    }

    /**
     * True when node has no children.
     */
    public boolean isLeaf(Node node) {
        return node.getLeft() == null && node.getRight() == null;
    }

    /**
     * The node below subtreeRoot (itself included) whose left or right child has childHash, or
     * null when there is none.
     */
    public Node finParent(Node subtreeRoot, String childHash) {
        if (subtreeRoot == null) {
            return null;
        }
        Node left = subtreeRoot.getLeft();
        Node right = subtreeRoot.getRight();
        if ((left != null && left.getHash().equals(childHash)) || (right != null && right.getHash().equals(childHash))) {
            return subtreeRoot;
        }
        Node parent = finParent(left, childHash);
        return parent != null ? parent : finParent(right, childHash);
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Node getLeft() {
        return left;
    }

    public void setLeft(Node left) {
        this.left = left;
    }

    public Node getRight() {
        return right;
    }

    public void setRight(Node right) {
        this.right = right;
    }
}
