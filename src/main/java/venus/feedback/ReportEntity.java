/*
 * Report response payload holding a message string and a code string.
 */
package venus.feedback;

import venus.BaseEntity;

public class ReportEntity extends BaseEntity {
    public String msg;
    public String code;
}
