package com.talrolio.switchboard.sdk
