/*
 * Kept serializable record that uses boxed Long and Integer for most numbers, so those fields can
 * stay null when absent, unlike the primitive id.
 */
package venus;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class UGCDataBean implements Serializable {
  public Long duration;
  public long id;
  public Integer status;
  public String statusDesc;
  public String displayName;
  public Long uploadTime;
  public Long userId;
  public Long feedId;
  public String imageQcId;
  public String imageDiskUrl;
  public String imageCdnUrl;
  public Long qipuVideoId;
  public String videoQcId;
  private Long ugcVideoId;

  public String ugcVideoPanUrl;
}
