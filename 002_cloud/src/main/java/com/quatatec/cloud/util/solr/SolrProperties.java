/*
 * Holds the Solr settings bound from keys under the 'solr' prefix: three named collections, a
 * default collection, the ZooKeeper host list and two ZooKeeper timeouts. The clients read zkHost,
 * collection and both timeouts when they connect. equals, hashCode and toString cover all seven
 * fields, so two instances with the same settings compare equal.
 */
package com.quatatec.cloud.util.solr;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Each setter receives the key of the same name under solr, for example solr.zkHost. A field with
 * no key keeps null or 0.
 */
@ConfigurationProperties(prefix = "solr")
public class SolrProperties {
	/**
	 * 会员
	 */
	private String collection_vip;
	/**
	 * 商品
	 */
	private String collection_sku;
	/**
	 * 销售单张票券
	 */
	private String collection_coupon;
	
    private String collection;
    /**
     * A comma-separated host:port list, which the clients split on commas without trimming.
     */
    private String zkHost;
    /**
     * Both timeouts go to SolrJ's ZooKeeper setters, which take milliseconds. Unset keys leave
     * them at 0.
     */
    private int zkClientTimeout;
    private int    zkConnectTimeout;

    public String getCollection_vip() {
        return collection_vip;
    }

    public String getCollection_sku() {
        return collection_sku;
    }

    public String getCollection_coupon() {
        return collection_coupon;
    }

    public String getCollection() {
        return collection;
    }

    public String getZkHost() {
        return zkHost;
    }

    public int getZkClientTimeout() {
        return zkClientTimeout;
    }

    public int getZkConnectTimeout() {
        return zkConnectTimeout;
    }

    public void setCollection_vip(String collection_vip) {
        this.collection_vip = collection_vip;
    }

    public void setCollection_sku(String collection_sku) {
        this.collection_sku = collection_sku;
    }

    public void setCollection_coupon(String collection_coupon) {
        this.collection_coupon = collection_coupon;
    }

    public void setCollection(String collection) {
        this.collection = collection;
    }

    public void setZkHost(String zkHost) {
        this.zkHost = zkHost;
    }

    public void setZkClientTimeout(int zkClientTimeout) {
        this.zkClientTimeout = zkClientTimeout;
    }

    public void setZkConnectTimeout(int zkConnectTimeout) {
        this.zkConnectTimeout = zkConnectTimeout;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof SolrProperties)) return false;
        final SolrProperties other = (SolrProperties) o;
        // canEqual lets a subclass that overrides it refuse equality with a plain SolrProperties,
        // so a.equals(b) and b.equals(a) still agree.
        if (!other.canEqual((Object) this)) return false;
        final Object this$collection_vip = this.getCollection_vip();
        final Object other$collection_vip = other.getCollection_vip();
        // The comparison is null-safe: two nulls are equal, and null against a value is not. The
        // same pattern repeats for each string field.
        if (this$collection_vip == null ? other$collection_vip != null : !this$collection_vip.equals(other$collection_vip))
            return false;
        final Object this$collection_sku = this.getCollection_sku();
        final Object other$collection_sku = other.getCollection_sku();
        if (this$collection_sku == null ? other$collection_sku != null : !this$collection_sku.equals(other$collection_sku))
            return false;
        final Object this$collection_coupon = this.getCollection_coupon();
        final Object other$collection_coupon = other.getCollection_coupon();
        if (this$collection_coupon == null ? other$collection_coupon != null : !this$collection_coupon.equals(other$collection_coupon))
            return false;
        final Object this$collection = this.getCollection();
        final Object other$collection = other.getCollection();
        if (this$collection == null ? other$collection != null : !this$collection.equals(other$collection))
            return false;
        final Object this$zkHost = this.getZkHost();
        final Object other$zkHost = other.getZkHost();
        if (this$zkHost == null ? other$zkHost != null : !this$zkHost.equals(other$zkHost)) return false;
        if (this.getZkClientTimeout() != other.getZkClientTimeout()) return false;
        if (this.getZkConnectTimeout() != other.getZkConnectTimeout()) return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof SolrProperties;
    }

    @Override
    public int hashCode() {
        // Each field multiplies the running result by 59, and a null string adds 43, so field
        // order changes the result. With every field unset the steps run 102, 6061, 357642,
        // 21100921 and 1244954382. The two zero timeouts then multiply by 59 twice, which wraps
        // past the int range and gives 64202078.
        final int PRIME = 59;
        int result = 1;
        final Object $collection_vip = this.getCollection_vip();
        result = result * PRIME + ($collection_vip == null ? 43 : $collection_vip.hashCode());
        final Object $collection_sku = this.getCollection_sku();
        result = result * PRIME + ($collection_sku == null ? 43 : $collection_sku.hashCode());
        final Object $collection_coupon = this.getCollection_coupon();
        result = result * PRIME + ($collection_coupon == null ? 43 : $collection_coupon.hashCode());
        final Object $collection = this.getCollection();
        result = result * PRIME + ($collection == null ? 43 : $collection.hashCode());
        final Object $zkHost = this.getZkHost();
        result = result * PRIME + ($zkHost == null ? 43 : $zkHost.hashCode());
        result = result * PRIME + this.getZkClientTimeout();
        result = result * PRIME + this.getZkConnectTimeout();
        return result;
    }

    @Override
    public String toString() {
        // Prints every field, with unset strings shown as null, for example
        // SolrProperties(collection_vip=null, ..., zkClientTimeout=0, zkConnectTimeout=0).
        return "SolrProperties(collection_vip=" + this.getCollection_vip() + ", collection_sku=" + this.getCollection_sku() + ", collection_coupon=" + this.getCollection_coupon() + ", collection=" + this.getCollection() + ", zkHost=" + this.getZkHost() + ", zkClientTimeout=" + this.getZkClientTimeout() + ", zkConnectTimeout=" + this.getZkConnectTimeout() + ")";
    }
}
