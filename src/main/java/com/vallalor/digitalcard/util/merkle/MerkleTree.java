/*
 * Builds SM3 Merkle trees over salted entries, and produces and checks sibling-hash proofs for
 * single entries. The list constructor and both merkleTreePath methods salt each leaf with a child
 * key derived from the SM2 root secret (through hash and getSalt) and build the tree with
 * buildTree. The TreeMap constructor salts leaves with a hash chain from the seed and builds with
 * buildMerkleTree; getMerkleTreePath and verifyProofPath work with that layout. The methods share
 * root, nodeList, the index counter, content and salts. hash, getSalt and merkleTreePath depend on
 * sm2, which only the list constructor sets, and on contentSize.
 */
package com.vallalor.digitalcard.util.merkle;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.SmUtil;

import com.did.sdk.SecretContext;
import com.did.sdk.SecretService;
import com.did.sdk.constant.CertLevelAddressPathEnum;
import com.did.sdk.domain.KeyBean;
import com.did.sdk.domain.SecretDto;
import com.did.sdk.enums.EncryptionEnum;
import com.did.sdk.protocol.Node;
import com.did.sdk.utils.HexUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

public class MerkleTree {
    private Node root;
    //all nodes of the tree, level by level starting with the leaves
    private List<Node> nodeList = new ArrayList<>();
    /**
     * Running node number: leaves take 0..n-1 and buildTree parents continue from n. hash() salts
     * only while the number is below contentSize.
     */
    private int index = 0;
    private final SecretService secretService = SecretContext.getSecretService(EncryptionEnum.RAY_SM2);;
    /**
     * Root secret from the list constructor; it stays null after the TreeMap constructor or empty
     * input.
     */
    private SecretDto sm2 = null;
    /**
     * Entries of the TreeMap constructor, held in key order; getMerkleTreePath finds the chosen
     * key's position here.
     */
    private TreeMap<String, String> content = new TreeMap<>();
    private String seed;
    //salt of each leaf, in key order
    private List<String> salts = new ArrayList<>();
    /**
     * Leaf count of the list constructor, or of the content last given to merkleTreePath. It is
     * the bound below which hash() salts its input.
     */
    private int contentSize;

    public MerkleTree(List<String> data,String seed) {
        // With null or empty data nothing is set, so root stays null.
        if (Objects.isNull(data) || data.isEmpty()) {
            return;
        }
        this.contentSize=data.size();
        if (seed != null) {
            // A given seed is read as hex and stored in its converted form. Without one, the seed
            // comes from the generated root secret.
            String seedT=HexUtils.fromHexString(seed);
            sm2 = secretService.createRootSecret(seedT);
            this.seed=seedT;
        } else {
            sm2 = secretService.createRootSecret();
            this.seed=sm2.getRootSeed();
        }

        List<Node> leafNodes = new ArrayList<>();

        for (int i = 0; i < contentSize; i++) {
            // Leaf i is hashed with index i, so it is salted, and the counter ends at n, ready for
            // the parent numbers.
            Node leaf =new Node(hash(data.get(i),i));
            leaf.setIndex(index++);
            leafNodes.add(leaf);
        }
        // setNodeList appends, so nodeList grows from the leaves upward as buildTree adds each
        // parent level.
        setNodeList(leafNodes);
        buildTree(leafNodes);
    }
    private int position=1;

    public MerkleTree(TreeMap<String, String> data, String seed) {
        if (Objects.isNull(data) || data.isEmpty()) {
            return;
        }
        content=data;
        //without a seed a random one is generated
        if (StrUtil.isBlank(seed)){
            // The random seed is the SM3 hex digest of two concatenated fast UUIDs.
            this.seed = SmUtil.sm3().digestHex(IdUtil.fastSimpleUUID()+IdUtil.fastSimpleUUID());
        }else{
            this.seed=seed;
        }
        List<Node> leafNodes = new ArrayList<>();
        String salt=this.seed;
        // This local counter shadows the field, so the field index stays 0 for this layout.
        int index=0;
        for (Map.Entry<String, String> item : data.entrySet()){
            //each salt is the hash of the previous one, starting from the seed
            salt =SmUtil.sm3().digestHex(salt);
            salts.add(salt);
            Node leaf =new Node(SmUtil.sm3().digestHex(salt+(item.getKey()+item.getValue())));
            leaf.setIndex(index++);
            leafNodes.add(leaf);
        }
        setNodeList(leafNodes);
        // Only the leaves go into nodeList here, so its size equals the entry count, which
        // getMerkleTreePath relies on.
        buildMerkleTree(leafNodes);
    }
    //builds the tree recursively; an odd last node is paired with itself
    private void buildMerkleTree(List<Node> nodes) {
        // With a single leaf, the root is that leaf itself.
        if (nodes.size() == 1) {
            root = nodes.get(0);
            return;
        }
        List<Node> list = new ArrayList<>();
        for (int i = 0; i < nodes.size(); i += 2) {
            int rightIndex=i + 1;
            // An odd last node becomes its own right sibling. Example: 3 nodes pair as (0,1) and
            // (2,2), then 2 nodes pair into the root.
            if ((i + 1)>nodes.size()-1){
                rightIndex=nodes.size()-1;
            }
            Node left = nodes.get(i);
            Node right = nodes.get(rightIndex);
            // The parent hash is SM3 of the two hex hashes concatenated left then right. These
            // parents get no index and are not added to nodeList.
            Node node=new Node(SmUtil.sm3().digestHex(left.getHash() + right.getHash()));
            node.setLeft(left);
            node.setRight(right);
            list.add(node);
        }
        buildMerkleTree(list);
    }


    /**
     * Builds level by level with the shared counter. Example: 3 leaves numbered 0-2 give parents 3
     * and 4 and a root 5. An odd last node gets a null right child.
     */
    private void buildTree(List<Node> nodes) {
        if (nodes.size() == 1) {
            root = nodes.get(0);
        } else {
            List<Node> parentNodes = new ArrayList<>();
            for (int i = 0; i < nodes.size(); i += 2) {
                Node left = nodes.get(i);
                Node right = (i + 1 < nodes.size()) ? nodes.get(i + 1) : null;
                // Parent numbers start at the leaf count, so with contentSize equal to it parents
                // are hashed unsalted. A lone left child is hashed on its own.
                String parentHash = hash(left.getHash() + (right != null ? right.getHash() : ""),index);
                Node parent = new Node(parentHash);
                parent.setLeft(left);
                parent.setIndex(index++);
                parent.setRight(right);
                parentNodes.add(parent);
            }
            setNodeList(parentNodes);
            buildTree(parentNodes);
        }
    }

    /**
     * For index < contentSize, the salt is the private hex of the child secret at
     * generLevelPath(index), and the result is SM3 of salt+data; otherwise it is plain SM3 of
     * data. Each call prints the data, index, hash and salting flag to stdout, with the salt
     * masked.
     */
    private String hash(String data,int index) {
        KeyBean keyBean =null;
        String hash=null;
        boolean flag=false;
        //leaves are salted with a child key derived from the root seed
        if(contentSize>index){
            keyBean=secretService.createChildSecret(sm2.getRootSeed(), CertLevelAddressPathEnum.generLevelPath(index));
            hash = SmUtil.sm3(keyBean.getPrivateHex() + data);
            flag=true;
        }
        else{
            hash =SmUtil.sm3(data);
        }

        System.out.println("\u539f\u59cb\u6570\u636e\uff1a"+data+"\uff0c\u7d22\u5f15:"+index+",hash\uff1a"+hash+",\u662f\u5426\u52a0\u76d0\uff1a"+flag+",\u76d0\u503c\uff1a"+((null==keyBean)?"\u65e0\u503c":"******"));

        return hash;
    }



    /**
     * Returns the leaf's hash, since leaves keep no raw data. Any inner node throws
     * IllegalArgumentException.
     */
    public String getLeafNodeData(Node node) {
        if (node.isLeaf(node)) {
            return node.getHash();
        } else {
            throw new IllegalArgumentException("Node is not a leaf node");
        }
    }

    //rebuilds the tree from content and returns the proof path of the first chosen entry
    public HashMap<String,Object> merkleTreePath(TreeMap<String, String> content,HashMap<String,String> chooseContent) {
        // Clears the tree state so leaf numbering restarts at 0. Leaf hashes cover only the value,
        // salted through hash() with sm2 from the list constructor and contentSize set to this content.
        root = null;
        index=0;
        contentSize=content.size();
        nodeList = new ArrayList<>();
        int currentIndex=0;
        String currentHash=null;
        Set<String> chooseSet=chooseContent.keySet();
        List<String> chooseKeyList=new ArrayList<>(chooseSet);
        // Only the first key of chooseContent, in HashMap order, is used. An empty map makes
        // get(0) throw IndexOutOfBoundsException.
        String choosekey =chooseKeyList.get(0);

        List<Node> leafNodes = new ArrayList<>();

        for (String key : content.keySet()) {
            String val=content.get(key);
                String hash =hash(val,index);
                Node leaf =new Node(hash);
                leaf.setIndex(index);
                leafNodes.add(leaf);
                // A match needs both the key and its value equal. TreeMap keys are unique, so at
                // most one leaf matches.
                if(val.equals(chooseContent.get(choosekey)) && key.equals(choosekey)){
                    currentIndex=index;
                    currentHash=hash;
                }
                    index++;
        }
        setNodeList(leafNodes);
        buildTree(leafNodes);

        // If the chosen entry is absent, a line is printed and null is returned.
        if(null==currentHash){
            System.out.println("\u6570\u636e\u6ca1\u6709\u627e\u5230");
            return null;
        }

        List<String> pathList=findPath(root,currentHash);
        HashMap<String,Object> pathProof=new HashMap<>();
        pathProof.put("index",currentIndex);
        // getSalt re-derives the same child key that hash() used for this leaf index.
        pathProof.put("salt",getSalt(currentIndex));
        pathProof.put("path",pathList);
        return pathProof;

    }

    //returns index, salt and sibling path of the chosen entry in the tree built from the TreeMap
    public HashMap<String,Object> getMerkleTreePath(HashMap<String,String> chooseContent) {
        // Returns null unless the TreeMap constructor built a tree and chooseContent is non-empty.
        if(Objects.isNull(root)||Objects.isNull(chooseContent) || chooseContent.isEmpty()||Objects.isNull(content) || content.isEmpty()){
            return null;
        }
        Set<String> keySetContent = content.keySet();
        Set<String> keySetChooseContent=chooseContent.keySet();

        // currentIndex counts the keys passed before the match, giving the entry's position in key
        // order. Example: keys a,b,c and chosen b give 1. An absent key returns null.
        int currentIndex=0;
        for(String item:keySetChooseContent){
            currentIndex=0;
            boolean isFind=false;
            for(String itemContent:keySetContent){
                if(item.equals(itemContent)){
                    isFind=true;
                    break;
                }
                currentIndex++;
            }
            if(!isFind){
                return null;
            }
        }

        //left/right turns from the root down to the leaf, worked out from the 1-based index
        List<Boolean> leftOrRightList=new ArrayList<>();
        // Example: 3 leaves, chosen index 2, gives position 3, which is odd and means left, so
        // false is added. The size 3 rounds to 4, then halves to 2. Position 3 becomes 2, which is
        // even, so true is put in front. The list [true,false] reads right at the root, then left,
        // reaching the duplicated last leaf.
        int tempCurrentIndex=currentIndex+1;
        if(tempCurrentIndex%2==0){
            leftOrRightList.add(true);
        }else {
            leftOrRightList.add(false);
        }
        // nodeList holds only the leaves here. Its size, rounded up to even, is halved rounding up
        // until it reaches 2, which adds one turn per extra level.
        int tempNodeSize=nodeList.size();
        if(tempNodeSize%2!=0){
            tempNodeSize+=1;
        }
        if(tempNodeSize>2){

            do {
                if(tempNodeSize%2==0){
                    tempNodeSize=tempNodeSize/2;
                }else {
                    tempNodeSize=(tempNodeSize+1)/2;
                }
                if((tempCurrentIndex)%2==0){
                    tempCurrentIndex=tempCurrentIndex/2;
                }else {
                    tempCurrentIndex=(tempCurrentIndex+1)/2;
                }
                if((tempCurrentIndex)%2==0){
                    leftOrRightList.add(0,true);
                }else {
                    leftOrRightList.add(0,false);
                }
            }while (tempNodeSize!=2);
        }

        List<String> pathList=new ArrayList<>();
        Node tempNode=root;
        //walk down from the root, collecting the hash of the other side at each level
        while (!leftOrRightList.isEmpty() && !tempNode.isLeaf(tempNode)){
            int indexTemp=0;
            boolean isRight=leftOrRightList.get(indexTemp);
            if(isRight){
                // Each sibling is inserted at the front, so the finished list runs from the
                // leaf-level sibling up to the root's child. The earlier example gives [leaf 2,
                // hash of leaves 0 and 1].
                pathList.add(0,tempNode.getLeft().getHash());
                tempNode=tempNode.getRight();
            }else {
                pathList.add(0,tempNode.getRight().getHash());
                tempNode=tempNode.getLeft();
            }
            leftOrRightList.remove(indexTemp);
        }

        HashMap<String,Object> pathProof=new HashMap<>();
        pathProof.put("index",currentIndex);
        // The salt is the chain value recorded for this position by the TreeMap constructor.
        pathProof.put("salt",salts.get(currentIndex));
        pathProof.put("path",pathList);
        return pathProof;
    }

    //recomputes the root from the entry, its salt and siblings; consumes merklesibling
    public boolean verifyProofPath(HashMap<String,String> data,int dataIndex,List<String> merklesibling,String merkleRoot,String salt) {
        if(CollectionUtil.isEmpty(data)||CollectionUtil.isEmpty(merklesibling)||StrUtil.isBlank(merkleRoot)||StrUtil.isBlank(salt)){
            return false;
        }
        // Works with a 1-based position. A tree with k sibling levels holds at most 2^k leaves, so
        // a larger position fails, e.g. index 4 with 2 siblings.
        int dataTempIndex=dataIndex+1;
        if(dataTempIndex>(int)Math.pow(2.0,merklesibling.size())){
            return false;
        }
        // The last key in iteration is taken, so data is expected to hold one entry.
        String dataKey="";
        for(String key:data.keySet()){
            dataKey=key;
        }
        // This is the same leaf formula as the TreeMap constructor: SM3 of salt+key+value.
        String dataHash=SmUtil.sm3().digestHex(salt+dataKey+data.get(dataKey));
        while(!merklesibling.isEmpty()){
            // An even position is a right child, so the sibling goes first. An odd one is a left
            // child and is bumped so that halving gives the parent's position. Example: position 3
            // hashes hash+sibling, moves to 2, then hashes sibling+hash and moves to 1.
            if(dataTempIndex%2==0){
                dataHash=SmUtil.sm3().digestHex(merklesibling.get(0)+dataHash);
            }else{
                dataHash=SmUtil.sm3().digestHex(dataHash+merklesibling.get(0));
                dataTempIndex++;
            }
            dataTempIndex=dataTempIndex/2;
            // Removes entries from the caller's list, which is empty when the method returns.
            merklesibling.remove(0);
        }
        return merkleRoot.equals(dataHash);
    }

    //rebuilds the tree from content and returns the proof path of the last entry with the chosen value
    public HashMap<String,Object> merkleTreePath(TreeMap<String, String> content,String chooseContent) {
        root = null;
        index=0;
        contentSize=content.size();
        nodeList = new ArrayList<>();
        int currentIndex=0;
        String currentHash=null;
        // Only the values, in key order, are hashed; the keys are not part of any leaf hash.
        LinkedList<String> contentList = new LinkedList<>();
        Set<String> keys=content.keySet();
        for (String key : keys){
            contentList.add(content.get(key));
        }
        List<Node> leafNodes = new ArrayList<>();
        for (int i = 0; i < contentList.size(); i++) {
            String hash =hash(contentList.get(i),i);
            Node leaf =new Node(hash);
            leaf.setIndex(index++);
            leafNodes.add(leaf);
            // The loop does not stop, so the last entry whose value equals chooseContent is the
            // one proven. The loop's i and the counter index move together, so leaf numbers equal
            // i.
            if(contentList.get(i).equals(chooseContent)){
                currentIndex=i;
                currentHash=hash;
            }
        }
        setNodeList(leafNodes);
        buildTree(leafNodes);

        if(null==currentHash){
            System.out.println("\u6570\u636e\u6ca1\u6709\u627e\u5230");
            return null;
        }

        List<String> pathList=findPath(root,currentHash);
        HashMap<String,Object> pathProof=new HashMap<>();
        pathProof.put("index",currentIndex);
        pathProof.put("salt",getSalt(currentIndex));
        pathProof.put("path",pathList);
        return pathProof;
    }

    //climbs from the target hash to the given node, collecting sibling hashes
    public List<String> findPath(Node node, String targetHash) {
        String currentHash =targetHash;
        Node searchNode=root;
        List<String> pathList = new LinkedList<>();

        String findHash=targetHash;
        while (true) {
            // The loop ends only once currentHash equals the hash of the given node. Siblings are
            // collected from the leaf level upward, with an empty entry for a left child that has
            // no right sibling.
            Node findData=searchNode.finParent(node, currentHash);
            searchNode=findData;
            if (node.getHash().equals(currentHash)) {
                System.out.println("\u8df3\u51fa\u5faa\u73af");
                return pathList;
            }
            if (findData != null) {
                if (findData.getLeft() != null && findData.getLeft().getHash().equals(currentHash)) {
                    if (findData.getRight()!=null) {
                        pathList.add(findData.getRight().getHash());
                    }else{
                        pathList.add("");
                    }
                    currentHash = findData.getHash();
                }
                if (findData.getRight() != null && findData.getRight().getHash().equals(currentHash)) {
                    if(findData.getLeft()!=null){
                        pathList.add(findData.getLeft().getHash());
                    }
                    currentHash = findData.getHash();
                }
            }
        }
    }

    /**
     * Runs the same climb as findPath, step for step, with the same exit test and path order.
     */
    public List<String> findPath1(Node node, String targetHash) {
        String currentHash =targetHash;
        List<String> pathList = new LinkedList<>();

        String findHash=targetHash;
        while (true) {
            Node findData=root.finParent(node, currentHash);
            root=findData;
            if (node.getHash().equals(currentHash)) {
                System.out.println("\u8df3\u51fa\u5faa\u73af");
                return pathList;
            }
            if (findData != null) {
                if (findData.getLeft() != null && findData.getLeft().getHash().equals(currentHash)) {
                    if (findData.getRight()!=null) {
                        pathList.add(findData.getRight().getHash());
                    }else{
                        pathList.add("");
                    }
                    currentHash = findData.getHash();
                }
                if (findData.getRight() != null && findData.getRight().getHash().equals(currentHash)) {
                    if(findData.getLeft()!=null){
                        pathList.add(findData.getLeft().getHash());
                    }
                    currentHash = findData.getHash();
                }
            }
        }
    }

    public boolean proofMerkel(String content,int index,String salt,List<String> path){

        int height=path.size();
        int heightData=1<<height;
        String hash = SmUtil.sm3(salt+ content);

        int currentIndex=index;
        for (int i = 0; i <path.size() ; i++) {
            if(currentIndex%2==0){
                hash=hash+path.get(i);
                currentIndex=currentIndex/2;
            }if (currentIndex%2==1) {
                hash=path.get(i)+hash;
                currentIndex= currentIndex/2+1;
            }
        }
        return false;
    }

    //salt of a leaf: the private key of the child derived at that index
    public String getSalt(int index){
        // Creates the same child derivation hash() uses, so getSalt(i) gives leaf i's salt. It
        // needs sm2, which is set only by the list constructor.
        KeyBean keyBean = secretService.createChildSecret(sm2.getRootSeed(), CertLevelAddressPathEnum.generLevelPath(index));
        String salt = keyBean.getPrivateHex();
        return salt;
    }

    public void setNodeList(List<Node> nodeList) {
        // Appends rather than replaces. The merkleTreePath methods reset nodeList first so that
        // repeated builds do not mix.
        this.nodeList.addAll(nodeList);
    }

    public Node getRoot() {
        return root;
    }

    public void setRoot(Node root) {
        this.root = root;
    }

    public List<Node> getNodeList() {
        return nodeList;
    }

    public int getIndex() {
        // Returns the next number the counter will assign, which is one past the last node
        // numbered by buildTree.
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getSeed() {
        return seed;
    }

    public void setSeed(String seed) {
        this.seed = seed;
    }
}
