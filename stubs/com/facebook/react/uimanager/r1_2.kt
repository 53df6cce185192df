// Stand-in for a React Native UI manager interface with no members that the adapter uses.
package com.facebook.react.uimanager

interface r1_2
