// Stand-in for Huawei HMS push's TokenResult (HMS is not on Maven Central).
package com.huawei.hms.support.api.push;

public class TokenResult {
    private final TokenResp tokenRes;

    TokenResult(int retCode) {
        this.tokenRes = new TokenResp(retCode);
    }

    public TokenResp getTokenRes() {
        return tokenRes;
    }

    public static class TokenResp {
        private final int retCode;

        TokenResp(int retCode) {
            this.retCode = retCode;
        }

        public int getRetCode() {
            return retCode;
        }
    }
}
