/*
 * Plain data holder for one radio option; checked equal to "1" in any case marks it selected, and
 * it must be non-null when bound.
 */
package com.lanterel.disdukcapil.form;

public class FormRadiobuttonModel {
    public String id;
    public String nama;
    public String checked;

    public FormRadiobuttonModel(String id, String nama, String checked) {
        this.id = id;
        this.nama = nama;
        this.checked = checked;
    }
}
