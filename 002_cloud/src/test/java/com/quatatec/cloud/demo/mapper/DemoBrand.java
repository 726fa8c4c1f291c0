/*
 * A caller's entity on def_brand that adds brand_name to BaseEntity.
 */
package com.quatatec.cloud.demo.mapper;

import com.quatatec.cloud.domain.BaseEntity;

import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A caller's entity over the schema's def_brand table.
 */
@Table(name = "def_brand")
public class DemoBrand extends BaseEntity {

    private String brand_name;

    /**
     * getId is overridden only to carry the Id annotation; the value comes from BaseEntity
     * unchanged.
     */
    @Id
    @Override
    public long getId() {
        return super.getId();
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }
}
