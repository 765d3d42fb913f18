// Stand-in for the Customer.io push module's payload of a shown notification (not served): what the
// click handler needs, carried in the notification's intent.
package io.customer.messagingpush;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class NotificationPayload implements Parcelable {
    public final Bundle extras;
    public final String deepLink;
    public final String deliveryId;
    public final String deliveryToken;
    public final String title;
    public final String body;
    public final String cioInstanceId;

    public NotificationPayload(Bundle extras, String deepLink, String deliveryId, String deliveryToken, String title,
                               String body, String cioInstanceId) {
        this.extras = extras;
        this.deepLink = deepLink;
        this.deliveryId = deliveryId;
        this.deliveryToken = deliveryToken;
        this.title = title;
        this.body = body;
        this.cioInstanceId = cioInstanceId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeBundle(extras);
        out.writeString(deepLink);
        out.writeString(deliveryId);
        out.writeString(deliveryToken);
        out.writeString(title);
        out.writeString(body);
        out.writeString(cioInstanceId);
    }

    public static final Creator<NotificationPayload> CREATOR = new Creator<NotificationPayload>() {
        @Override
        public NotificationPayload createFromParcel(Parcel in) {
            return new NotificationPayload(in.readBundle(NotificationPayload.class.getClassLoader()), in.readString(),
                    in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public NotificationPayload[] newArray(int size) {
            return new NotificationPayload[size];
        }
    };

    @Override
    public String toString() {
        return "NotificationPayload(deepLink=" + deepLink + ", deliveryId=" + deliveryId + ", title=" + title + ", body=" + body + ")";
    }
}
