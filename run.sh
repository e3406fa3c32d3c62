#!/usr/bin/env bash
# ./run.sh test                          builds the app and runs its tests
# ./run.sh start [Activity] [key=value…] starts the app under Robolectric (see README.md)
set -euo pipefail
cd "$(dirname "$0")"
# React Native's Android library is served inside its npm package (android/ is a Maven repository).
rn=.deps/react-native
if [ ! -d $rn/android ]; then
  mkdir -p $rn && (cd $rn && npm pack -q react-native@0.59.10 >/dev/null && tar xzf react-native-0.59.10.tgz --strip-components=1 package/android && rm react-native-0.59.10.tgz)
fi
cmd=${1:-test}; shift || true
case $cmd in
  test) mvn -B -ntp test ;;
  start) mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
           -Dstart.activity="${1:-}" -Dstart.extras="$(shift || true; IFS=$'\n'; echo "${*:-}")" ;;
  *) echo "usage: $0 test | start [Activity] [key=value...]"; exit 2 ;;
esac
