/*
 * Lombok @Data bean with plain fields and no behaviour. Apart from the ids and names, most fields
 * come in pairs: a String is_ flag, followed by the classname field that goes with it. The last
 * field, data_from, stands alone.
 */
package com.quatatec.cloud.util.rest.schema;

import lombok.Data;

/**
 * One sys_function row.
 */
@Data
public class T_SYS_FUNCTION {
    private long id;
    private String show_name;
    private String function_name;
    private long sys_function_id;
    private long pk_id;
    private String is_bc;
    private String bc_classname;
    private String is_ac;
    private String ac_classname;
    private String is_bm;
    private String bm_classname;
    private String is_am;
    private String am_classname;
    private String is_bd;
    private String bd_classname;
    private String is_submit;
    private String submit_classname;
    private String is_unsubmit;
    private String unsummit_classname;
    private String data_from;
}
