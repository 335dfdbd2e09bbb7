/*
 * Models a recognition reply as a list of outputs, each with a label, a multi flag and a value
 * made of a type code and a string. DataValueBean is a separate holder for a result with a success
 * flag, a request id, a name and lists of addresses, phones, company, department, title and email.
 */
package com.belnera.meet.net.meet.bean;

import com.belnera.component.base.domain.BaseBean;

import java.util.List;

public class MeetOcrResultBean extends BaseBean {

    public List<OutputsBean> outputs;

    public static class OutputsBean extends BaseBean {

        /**
         * outputLabel : result
         * outputMulti : true
         */

        public String outputLabel;
        /**
         * Held as a string, not a boolean, even though the sample shows true.
         */
        public String outputMulti;
        public OutputValueBean outputValue;


        public static class OutputValueBean extends BaseBean {
            /**
             * dataType : 50
             */

            public int dataType;
            /**
             * Kept as plain text, so any structure inside it must be parsed separately.
             */
            public String dataValue;


        }
    }

    public static class DataValueBean extends BaseBean {
        /**
         * success : true
         * request_id : 8dc6a3b0-1af8-4159-8e85-808bffdb548d
         * tel_work : []
         * tel_fax : []
         * department : []
         * title : ["律师"]
         * email : []
         */

        public boolean success;
        /**
         * The snake-case field names match the sample keys as written.
         */
        public String request_id;
        public String name;
        /**
         * Every contact field except name is a list, because the sample shows empty lists and
         * single-item lists.
         */
        public List<String> addr;
        public List<String> tel_work;
        public List<String> tel_cell;
        public List<String> company;
        public List<String> department;
        public List<String> title;
        public List<String> email;


    }
}
