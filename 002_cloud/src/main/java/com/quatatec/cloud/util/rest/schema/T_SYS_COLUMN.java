/*
 * Lombok's @Data generates getters, setters, equals, hashCode and toString for these eight
 * column-description fields; the class has no other logic.
 */
package com.quatatec.cloud.util.rest.schema;

import lombok.Data;

/**
 * One sys_column row.
 */
@Data
public class T_SYS_COLUMN {
    private long id;
    private String show_name;
    private String field_name;
    private String voluation_type;
    private long foreign_table_id;
    private String default_value;
    private String is_pk;
    private String is_nullable;
}
