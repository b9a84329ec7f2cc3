#!/usr/bin/env python3
"""Writes build/excluded.txt: the files of src/main/java that don't compile yet.

Starts from every file (but build/left-out.txt), compiles, leaves out each file with an error,
and repeats until the rest compiles. Run from the project's root:
python3 tools/fit.py [out-dir [list]]   (the list defaults to build/excluded.txt)
"""
import os, re, shutil, subprocess, sys

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(root)
out = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else 'target/fit')
listed = os.path.abspath(sys.argv[2] if len(sys.argv) > 2 else 'build/excluded.txt')
src = 'src/main/java/'
files = sorted(os.path.relpath(os.path.join(d, f), src) for d, _, fs in os.walk(src) for f in fs
               if f.endswith(('.java', '.kt')))
left_out = {l.strip() for l in open('build/left-out.txt') if l.strip()}
excluded = set()
error = re.compile(r'^\[ERROR\] (?:file://)?(/\S+?\.(?:kt|java))[:\[]')
rounds = 0
while True:
    rounds += 1
    with open(listed, 'w') as f:
        f.writelines(p + '\n' for p in sorted(excluded))
    shutil.rmtree(os.path.join(out, 'classes'), ignore_errors=True)  # no class of an earlier round
    run = subprocess.run(['mvn', '-B', '-o', '-Dout=' + out, '-Dexcluded.list=' + listed, 'compile'], capture_output=True, text=True)
    bad = set()
    for line in run.stdout.splitlines():
        m = error.match(line)
        if m:
            bad.add(m.group(1))
    inside = {p for p in bad if p.startswith(out + '/src-main/')}
    if not bad and run.returncode == 0:
        break
    if bad != inside or not inside:
        print('errors outside src/main/java (stubs, generated) or a failed build:', file=sys.stderr)
        print('\n'.join(l for l in run.stdout.splitlines() if l.startswith('[ERROR]'))[:20000], file=sys.stderr)
        sys.exit(1)
    excluded |= {os.path.relpath(p, out + '/src-main') for p in inside}
    print(f'round {rounds}: {len(inside)} more left out, {len(excluded)} in all', flush=True)
print(f'{len(files) - len(excluded) - len(left_out & set(files))} of {len(files)} files in the build, '
      f'{len(excluded)} excluded, {len(left_out)} left out')
