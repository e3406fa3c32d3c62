/*
 * BaseDataBean typed with a plain String payload; it declares no members of its own.
 */
package venus;

public class ReportUserActionBean extends BaseDataBean<String> {

}
