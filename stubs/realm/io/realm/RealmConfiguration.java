package io.realm;

/**
 * Stand-in for Realm Java's RealmConfiguration (the served package needs a native library). The
 * stand-in keeps its data in memory only, so there is no file to name or encrypt: the key is
 * accepted and not used.
 */
public class RealmConfiguration {

    private RealmConfiguration() {
    }

    public static class Builder {

        public Builder() {
            if (!Realm.isInitialized()) {
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
        }

        /**
         * Realm throws unless the key is 64 bytes; here any key is accepted.
         */
        public Builder encryptionKey(byte[] key) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration();
        }
    }
}
