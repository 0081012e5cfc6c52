#!/bin/sh
# Smoke test of the start: runs the program (target/app) for a few seconds on the X display of
# DISPLAY (under xvfb-run when DISPLAY is not set), then stops it. It fails when the program ends
# by itself, when no "Dossier" window appears (checked when xdotool is installed), or when an
# error (severity 4) is logged at start.  Usage: sh target/app/smoke.sh [seconds, default 20]
cd "$(dirname "$0")" || exit 1
if [ -z "$DISPLAY" ]; then
	exec xvfb-run -a sh "$0" "$@"
fi
wait_seconds=20
[ -n "$1" ] && wait_seconds=$1
rm -rf workspace configuration/org.eclipse.* configuration/*.log smoke.log
sh ./run.sh > smoke.log 2>&1 &
pid=$!
sleep "$wait_seconds"
status=0
if ! kill -0 "$pid" 2>/dev/null; then
	echo "smoke: the program ended by itself" >&2
	status=1
elif command -v xdotool > /dev/null && ! xdotool search --name '^Dossier' > /dev/null 2>&1; then
	echo "smoke: no Dossier window" >&2
	status=1
fi
kill "$pid" 2>/dev/null
wait "$pid" 2>/dev/null
if cat smoke.log workspace/.metadata/.log configuration/*.log 2>/dev/null | grep -E -q '^!ENTRY [^ ]+ 4 '; then
	echo "smoke: errors logged at start:" >&2
	grep -E -A1 '^!ENTRY [^ ]+ 4 ' smoke.log >&2
	status=1
fi
[ "$status" = 0 ] && echo "smoke: the program started"
exit "$status"
